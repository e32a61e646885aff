/*
 * Keeps one Path for the whole stroke, plus the last point added, which addPointIfFar measures
 * against to thin out touch samples. Subclasses supply draw and can react through the onMoveTo and
 * onLineTo hooks, which run only after the path and the last point are updated.
 */
package brush.stroke;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Base of the stroke brushes. The host feeds touch points: moveTo starts a stroke, lineTo (or
 * addPointIfFar) extends it; draw then paints the whole stroke on a Canvas. size is the stroke
 * width as a fraction of the canvas width, taken from the params (null params keep the default).
 */
public abstract class Brush {

    /**
     * The default fraction, 0.05 of the canvas width, stays in place when the params are null.
     */
    protected float size = 0.05f;

    protected Path path = new Path();

    /**
     * Both moveTo and lineTo update this, so the distance test always compares against the most
     * recent point of the current stroke.
     */
    private float lastX;
    private float lastY;

    public Brush(BrushParams params) {
        if (params != null) {
            size = params.getSize();
        }
    }

    public abstract void draw(Canvas canvas);

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        onMoveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
        onLineTo(x, y);
    }

    /**
     * Hook called when a stroke starts.
     */
    protected void onMoveTo(float x, float y) {
    }

    /**
     * Hook called for each point that extends the stroke.
     */
    protected void onLineTo(float x, float y) {
    }

    /**
     * Tells the brush the scale it is drawn at. Brushes whose pattern follows it (the dashes of
     * DashBrush) override this; the stroke width itself follows the canvas width.
     */
    public void applyScale(float scale) {
    }

    /**
     * Extends the stroke to (x, y) only when it lies farther than dist from the last point.
     * Returns whether the point was added.
     */
    public boolean addPointIfFar(float x, float y, float dist) {
        float dx = x - lastX;
        float dy = y - lastY;
        // Squared lengths are compared to avoid a square root. For example, last point (0,0), new
        // point (3,4) and dist 5 give 25 > 25, which is false, so the point is dropped; with dist
        // 4, 25 > 16 and the point is added.
        if (dx * dx + dy * dy > dist * dist) {
            lineTo(x, y);
            return true;
        }
        return false;
    }
}
