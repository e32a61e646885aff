/*
 * Detaches bitmap drawables from a view and recycles their bitmaps, so their pixel memory is
 * released at once rather than when the view is collected. The public method does the detaching,
 * and the private overload guards against recycling a bitmap twice.
 */
package base.lib.ui.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Frees the bitmaps a view shows.
 */
public final class ViewRecycleUtils {

    private ViewRecycleUtils() {
    }

    /**
     * Takes the bitmap image and bitmap background off the view and recycles their bitmaps.
     * Other drawables (shapes, colours) are left in place.
     */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            // The background is cleared before its bitmap is recycled, so the view never tries to
            // draw a recycled bitmap.
            view.setBackground(null);
            recycle(((BitmapDrawable) background).getBitmap());
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                ((ImageView) view).setImageDrawable(null);
                recycle(((BitmapDrawable) drawable).getBitmap());
            }
        }
    }

    private static void recycle(Bitmap bitmap) {
        // Null or already recycled bitmaps are skipped, so a second call on the same view or
        // bitmap does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
