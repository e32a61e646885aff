/*
 * Strokes the path in the color of its AltColorSource params. Corners are rounded, and the line is
 * broken into equal dashes and gaps.
 */
package brush.stroke;

import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * A brush that draws dashed lines.
 */
public class DashBrush extends Brush {

    private Paint paint;

    private int dashScale;

    public DashBrush(BrushParams brushOptions, int dashScale) {
        super(brushOptions);
        this.dashScale = dashScale;
        AltColorSource colorSource = (AltColorSource) brushOptions;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorSource.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // ComposePathEffect applies the inner corner effect first, then dashes the rounded path.
        // Dash and gap start at 108 px each.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{18 * 6, 18 * 6}, 0);
        paint.setPathEffect(new ComposePathEffect(dashPathEffect, new CornerPathEffect(50)));

    }

    @Override
    public void draw(Canvas canvas) {

        paint.setStrokeWidth(canvas.getWidth() * size);

        canvas.drawPath(path, paint);
    }

    @Override
    public void applyScale(float scale) {
        super.applyScale(scale);
        // Rescales dash and gap to dashScale * scale * 3, replacing the constructor's values. For
        // example, dashScale 36 at scale 1 gives the same 108.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashScale * scale * 3,
                dashScale * scale * 3}, 0);
        paint.setPathEffect(new ComposePathEffect(dashPathEffect, new CornerPathEffect(50)));
    }
}
