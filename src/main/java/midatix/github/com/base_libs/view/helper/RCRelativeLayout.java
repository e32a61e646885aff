/*
 * Stores a radius for each corner and applies it at draw time. Each setter writes a corner's x and
 * y radius and requests a redraw. draw rebuilds the rounded path from the current size before
 * clipping both background and children.
 */
package midatix.github.com.base_libs.view.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to a rectangle with its own
 * radius (in pixels) at each corner.
 */
public class RCRelativeLayout extends RelativeLayout {
    /**
     * Pairs of x and y radii in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left; all start at 0, which gives square corners.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftRadius(int radius) {
        setRadius(0, radius);
    }

    public void setTopRightRadius(int radius) {
        setRadius(2, radius);
    }

    public void setBottomRightRadius(int radius) {
        setRadius(4, radius);
    }

    public void setBottomLeftRadius(int radius) {
        setRadius(6, radius);
    }

    private void setRadius(int index, int radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        // Rebuilt on every draw, so a size change is picked up without tracking layout.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
