/*
 * Draws the path twice. The first pass is a colored stroke with a solid blur mask that glows past
 * its edge. The second is a white stroke at 90% of that width on top, so only the blurred rim
 * keeps the color.
 */
package brush.stroke;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A brush with a blurred border.
 */
public class BlurBrush extends Brush {

    private Paint paint;
    private Paint outlinePaint;
    private BlurMaskFilter blurFilter;
    private float blurRatio = 0.4f;


    public BlurBrush(BrushParams brushOptions) {
        super(brushOptions);
        // The params must be a PenColorSource; any other type throws ClassCastException here.
        PenColorSource colorSource = (PenColorSource) brushOptions;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorSource.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setMaskFilter(blurFilter);
        paint.setStrokeJoin(Paint.Join.ROUND);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(18.0f);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        int strokeWidth = Math.round((canvas.getWidth() * size));

        // The filter is built once, at the first draw, so its radius follows that draw's width.
        // For a 1000 px canvas and size 0.02, the width is 20 and the radius 8.
        if (blurFilter == null) {
            float radius = strokeWidth * blurRatio;
            blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.SOLID);
            paint.setMaskFilter(blurFilter);
        }

        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);

        outlinePaint.setStrokeWidth(strokeWidth * 0.9f);
        canvas.drawPath(path, outlinePaint);
    }
}
