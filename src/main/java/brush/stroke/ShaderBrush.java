/*
 * Strokes the path with the given bitmap as a shader that repeats in both directions, so the
 * stroke shows the texture tiled across the canvas. The shader is built once and reused by every
 * draw.
 */
package brush.stroke;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * A brush that draws lines with a {@link BitmapShader}. Useful to draw texturized strokes.
 */
public class ShaderBrush extends Brush {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShaderBrush(BrushParams brushOptions, Bitmap bitmap) {
        super(brushOptions);
        paint.setStyle(Paint.Style.STROKE);
        // This density-based width holds only until the first draw, which sets canvas width times
        // size.
        paint.setStrokeWidth(10 * AppUtils.density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        BitmapShader bitmapShader = new BitmapShader(bitmap,
                BitmapShader.TileMode.REPEAT,
                BitmapShader.TileMode.REPEAT);
        paint.setShader(bitmapShader);
    }

    @Override
    public void draw(Canvas canvas) {

        paint.setStrokeWidth(canvas.getWidth() * size);

        canvas.drawPath(path, paint);
    }

}
