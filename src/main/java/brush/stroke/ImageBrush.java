/*
 * Builds a repeating bitmap shader once, at construction, and strokes the path with it. The stroke
 * reveals a texture anchored to canvas coordinates. The icon file name of the BrushOptions picks
 * the texture: a pixelated copy of the shared thumbnail, a blurred copy of it, or the options' own
 * bitmap scaled to their width and height.
 */
package brush.stroke;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BlurUtils;

/**
 * A brush that strokes with a repeating bitmap shader: a pixelated or blurred copy of the
 * thumbnail, or the bitmap of its options.
 */
public class ImageBrush extends Brush {

    private Paint paint;

    public ImageBrush(BrushParams brushOptions) {
        super(brushOptions);
        BrushOptions srcOptions = (BrushOptions) brushOptions;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // The name checks run in order, so a name containing both words gets the mosaic texture.
        if (srcOptions.getIconFileName().contains("mosaic")) {

            Bitmap bitmap = pixelate(AppUtils.thumbBitmap);
            // Tiles repeat every thumbnail width and height.
            bitmap = Bitmap.createScaledBitmap(bitmap, AppUtils.thumbBitmap.getWidth(), AppUtils.thumbBitmap.getHeight(), false);

            paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
        } else if (srcOptions.getIconFileName().contains("fuzzy")) {
            Bitmap bitmap = BlurUtils.blur(AppUtils.applicationContext, AppUtils.thumbBitmap, 25, false);
            bitmap = Bitmap.createScaledBitmap(bitmap, AppUtils.thumbBitmap.getWidth(), AppUtils.thumbBitmap.getHeight(), false);

            paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
        } else {

            Bitmap bitmap = srcOptions.loadBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, srcOptions.getWidth(), srcOptions.getHeight(), false);
            paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
        }
    }

    private Bitmap pixelate(Bitmap bitmap) {

        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();


        // Each mosaic cell covers about 32 px: a 640 x 480 source shrinks to 20 x 15. Each side is
        // at least 10 px, so small sources get finer cells.
        int mosaicW = Math.round(srcW / 32.0f);
        int mosaicH = Math.round(srcH / 32.0f);

        Bitmap miniBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(mosaicW, 10), Math.max(mosaicH, 10), false);

        Rect rect = new Rect(0, 0, srcW, srcH);
        Bitmap mosaicBitmap = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888);

        if (mosaicBitmap != null) {
            Canvas canvas = new Canvas(mosaicBitmap);

            // Drawing the small bitmap stretched over the full rect with no paint enlarges it
            // without filtering. Each small pixel becomes a hard-edged block.
            canvas.drawBitmap(miniBitmap, null, rect, null);
        }

        return mosaicBitmap;
    }

    @Override
    public void draw(Canvas canvas) {

        int strokeWidth = Math.round((canvas.getWidth() * size));

        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
