/*
 * Loads a bitmap from a Uri on the shared CropExecutor's worker thread, then releases that
 * executor and passes the bitmap to the caller's callback on the thread whose Handler the executor
 * posts to.
 */
package photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapCropHelper {
    public static void cropAndDeliver(Context ctx, Uri uri, int maxPixels, CropCallback callback) {
        CropExecutor.init(ctx);
        CropExecutor executor = CropExecutor.getInstance();
        executor.setUri(ctx, uri, maxPixels);
        executor.setCallback(new CropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap resultBitmap) {
                CropExecutor.release();
                callback.onBitmapCropFinish(resultBitmap);
            }
        });
        executor.cropAsync();
    }
}
