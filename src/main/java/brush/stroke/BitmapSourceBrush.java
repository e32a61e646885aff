/*
 * Supplies the bitmap for a PathImageBrush. getBitmap returns null until preloadBitmap fills it
 * from loadDefaultBitmap.
 */
package brush.stroke;

import android.graphics.Bitmap;

public class BitmapSourceBrush extends BrushParams {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void preloadBitmap() {
        bitmap = loadDefaultBitmap();
    }
}
