/*
 * Clears pixels along the path to full transparency. It takes no params, so it passes null to the
 * base brush.
 */
package brush.stroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A brush that erases.
 */
public class EraserBrush extends Brush {

    private Paint paint;

    public EraserBrush() {
        super(null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18.0f);
        paint.setAntiAlias(true);
        // CLEAR mode makes the stroke wipe destination pixels whatever the paint's color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {

        // Width is the canvas width times size, as in the other stroke brushes.
        paint.setStrokeWidth(canvas.getWidth() * size);

        canvas.drawPath(path, paint);
    }
}
