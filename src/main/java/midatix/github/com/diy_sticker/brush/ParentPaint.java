/*
 * Builds one stroke per paint instance and keeps finished steps in a history shared by every
 * instance. A stroke starts with touchDown, grows through touchMove, can be previewed with draw,
 * and is put down with commit; fillPath instead makes a filled outline the stroke. savePath then
 * copies that stroke into the shared list, first cutting the list back to stepCount, which the
 * view must set before saving. drawStep replays any saved step, and clearPaths resets the history
 * and the count together.
 */
package midatix.github.com.diy_sticker.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint DiyBrushView draws with. It builds one stroke from touches, puts it on a canvas, and
 * keeps every finished step in one shared history so a view can redraw any number of steps (undo,
 * redo, the result). The hand pen paints the picture back; the eraser clears.
 */
public abstract class ParentPaint {
    /**
     * Static, so every ParentPaint adds to and reads from this one list; it holds copies of the
     * paths, never the live one.
     */
    private static final List<GraffitiPath> paths = new ArrayList<>();
    /**
     * Steps the view has kept; a new step replaces the undone ones after them.
     */
    private static int stepCount;

    protected Bitmap shaderBitmap;
    protected int size;
    private boolean eraser;
    /**
     * Starts empty, so draw or commit before any touchDown paints nothing.
     */
    private Path path = new Path();
    /**
     * Chooses FILL over STROKE; set by fillPath and cleared again by the next touchDown.
     */
    private boolean filled;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;

    public static void setStepCount(int count) {
        stepCount = count;
    }

    public static List<GraffitiPath> getPaths() {
        return paths;
    }

    public static void clearPaths() {
        paths.clear();
        stepCount = 0;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void useEraser() {
        eraser = true;
    }

    public void useHand() {
        eraser = false;
    }

    public void setShaderBitmap(Bitmap bitmap) {
        shaderBitmap = bitmap;
    }

    public void touchDown(float x, float y) {
        path = new Path();
        path.moveTo(x, y);
        // A tap alone still leaves a dot.
        path.lineTo(x + 0.1f, y);
        filled = false;
        lastX = x;
        lastY = y;
    }

    public void touchMove(float x, float y) {
        // Each segment ends at the midpoint between the previous and the new touch, with the
        // previous touch as control point, so segments join smoothly. From (0,0) to (10,20), the
        // segment ends at (5,10), and the path always stops half a step behind the finger.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    /**
     * Shows the stroke in progress, always as paint so the finger's track is visible.
     */
    public void draw(Canvas canvas) {
        drawPath(canvas, path, filled, size, false);
    }

    /**
     * Puts the finished stroke on the canvas with the current pen.
     */
    public void commit(Canvas canvas) {
        drawPath(canvas, path, filled, size, eraser);
    }

    /**
     * Fills the outline with the current pen; it becomes this paint's step.
     */
    public void fillPath(Canvas canvas, Path outline) {
        path = new Path(outline);
        filled = true;
        drawPath(canvas, path, true, size, eraser);
    }

    /**
     * Adds this paint's step to the history after the kept steps.
     */
    public void savePath(boolean eraser) {
        // Drops the steps past the kept count. With 5 saved steps and stepCount 3, two are removed
        // and the new step becomes the fourth. When stepCount is at or above the size, nothing is
        // removed. The count itself is not raised here.
        while (paths.size() > stepCount) {
            paths.remove(paths.size() - 1);
        }
        // The pen comes from the argument, not from this paint's eraser field. The path is copied
        // so the history never shares the object this paint keeps drawing into.
        paths.add(new GraffitiPath(eraser ? GraffitiPath.Pen.ERASER : GraffitiPath.Pen.HAND, size, new Path(path), filled));
    }

    /**
     * Draws step index of the history with the current pen, at the width the step was made with.
     */
    public void drawStep(Canvas canvas, int index) {
        // Throws when index is not below the history size.
        GraffitiPath step = paths.get(index);
        drawPath(canvas, step.getPath(), step.isFilled(), step.getSize(), eraser);
    }

    private void drawPath(Canvas canvas, Path p, boolean fill, int width, boolean clear) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR turns every pixel the stroke covers transparent and skips preparePaint, so the
        // subclass's colour or shader has no effect.
        if (clear) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            preparePaint(paint);
        }
        canvas.drawPath(p, paint);
    }

    /**
     * Sets what the pen paints with.
     */
    protected abstract void preparePaint(Paint paint);
}
