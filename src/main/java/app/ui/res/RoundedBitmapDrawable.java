/*
 * Fills the drawable's bounds with an anti-aliased rounded rectangle, painted with either a bitmap
 * or a solid color depending on the constructor. The bitmap constructor installs a shader on the
 * paint, so draw paints the image inside the rounded shape; the color constructor only sets the
 * paint color and leaves bitmap null. The corner radius starts at 0, which draws square corners.
 */
package app.ui.res;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    private Paint paint;
    private Bitmap bitmap;
    private float cornerRadius = 0;


    public RoundedBitmapDrawable(Bitmap bm) {
        bitmap = bm;
        // With REPEAT, bounds larger than the bitmap show the image tiled rather than stretched.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        // bitmap is null when the color constructor was used; then the current bounds serve as the
        // intrinsic size.
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return getBounds().height();
    }


    @Override
    public int getIntrinsicWidth() {

        if (bitmap != null) {
            return bitmap.getWidth();
        }

        return getBounds().width();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    public RoundedBitmapDrawable(int color) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }
}
