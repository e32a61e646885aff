/*
 * Single-method listener that a crop calls with its finished bitmap.
 */
package photo.crop;

import android.graphics.Bitmap;

/**
 * Receives the result of a crop. The bitmap is null when loading failed.
 */
public interface CropCallback {
    void onBitmapCropFinish(Bitmap resultBitmap);
}
