/*
 * Strokes the path with one solid color, taken from its ColorSource params at construction.
 */
package brush.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorStrokeBrush extends Brush {
    private Paint paint;

    public ColorStrokeBrush(BrushParams brushParams) {
        super(brushParams);
        ColorSource colorSource = (ColorSource) brushParams;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(colorSource.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

	@Override
    public void draw(Canvas canvas) {

        // Width is recomputed on every draw as canvas width times size, so the fixed 18 px set
        // earlier never reaches the canvas.
        paint.setStrokeWidth(canvas.getWidth() * size);

        canvas.drawPath(path, paint);
    }
}
