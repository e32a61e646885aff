/*
 * Draws a round colour swatch: a filled circle and, while selected, a ring drawn with a stroke.
 * setColor and setIshasside change the paint or the flag and call invalidate, so onDraw repaints
 * with the new state.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch: a filled circle in its colour, with a ring round it (the "side") while
 * it is the selected one.
 */
public class MyRoundView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasSide;

    public MyRoundView(Context context) {
        this(context, null);
    }

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        sidePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, turned into pixels with the screen density; the ring's colour is
        // fixed here.
        sidePaint.setStrokeWidth(2 * density);
        sidePaint.setColor(0xffffc107);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setIshasside(boolean hasSide) {
        this.hasSide = hasSide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used so the circles stay round inside a view that is not
        // square.
        float radius = Math.min(cx, cy);
        float stroke = sidePaint.getStrokeWidth();
        // A stroke is centred on its path, so the ring is drawn at radius minus half the stroke to
        // stay inside the view, and the fill is pulled in by two strokes to leave a gap. For
        // example, a 48 px view at density 2 has a 4 px stroke: the fill radius is 16, and the
        // ring's path is at 22, so it covers 20 to 24.
        canvas.drawCircle(cx, cy, radius - 2 * stroke, fillPaint);
        if (hasSide) canvas.drawCircle(cx, cy, radius - stroke / 2, sidePaint);
    }
}
