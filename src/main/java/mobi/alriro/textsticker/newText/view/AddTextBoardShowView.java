/*
 * Draws a dashed outline and handles around a StrokeTextView by mapping its corners through its
 * own matrix and position, then turns touches on those handles into onTouchCallBack calls. The
 * down event picks a mode by testing the delete, rotate and resize handles first and the outline
 * last. Later moves are routed by that mode, and up or cancel ends it. Moving is done here by
 * shifting the sticker's translation, while rotate and resize are left to the callback. In brush
 * mode nothing is drawn and every touch passes through.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame around the selected sticker, with its handles: delete at the top left, edit at the
 * top right (when shown), resize at the right edge and rotate/scale at the bottom right. A drag
 * inside the frame moves the sticker; touches elsewhere pass through.
 */
public class AddTextBoardShowView extends View {

    /**
     * Each method gets the raw event; rotate, resize and move also receive the later moves of the
     * same gesture, and resize also gets the final up or cancel.
     */
    public interface onTouchCallBack {
        void onDelete(MotionEvent event);

        void onRotate(MotionEvent event);

        void onMove(MotionEvent event);

        void onResize(MotionEvent event);
    }

    /**
     * Gesture modes, set on down and cleared on up or cancel.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int ROTATE = 2;
    private static final int RESIZE = 3;

    /**
     * The sticker being framed; its size, matrix and position decide where the frame and handles
     * go.
     */
    private StrokeTextView sticker;
    private onTouchCallBack callBack;
    private boolean showEditButton = true;
    /**
     * When true, the frame is hidden and touches are refused.
     */
    private boolean isBrush;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    /**
     * Handle radius in pixels, 11 dp, so 33 px at density 3.
     */
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by updateCorners as x,y pairs in order top left, top right, bottom right, bottom
     * left; stale when it returns false.
     */
    private final float[] corners = new float[8];

    public AddTextBoardShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 11 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        // Dashes of 6 dp with 4 dp gaps, scaled like the other sizes by screen density.
        framePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        handlePaint.setColor(Color.WHITE);
    }

    public void setSticker(StrokeTextView sticker) {
        this.sticker = sticker;
        invalidate();
    }

    public void setShowEditButton(boolean show) {
        showEditButton = show;
        invalidate();
    }

    public void setIsBrush(boolean isBrush) {
        this.isBrush = isBrush;
        invalidate();
    }

    public void setOnTouchCallBack(onTouchCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Corners of the sticker in this view: top left, top right, bottom right, bottom left.
     */
    private boolean updateCorners() {
        // No corners for a missing, hidden or not yet laid out sticker; callers then skip drawing
        // or decline the touch.
        if (sticker == null || sticker.getVisibility() != VISIBLE || sticker.getWidth() == 0) {
            return false;
        }
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // The matrix is copied so the sticker's own is not changed. Adding left and top moves the
        // corners into parent space: an unrotated 200 by 100 sticker at left 50, top 40 gives
        // (50,40), (250,40), (250,140), (50,140).
        Matrix matrix = new Matrix(sticker.getMatrix());
        matrix.postTranslate(sticker.getLeft(), sticker.getTop());
        matrix.mapPoints(corners, points);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Brush mode or no usable corners: nothing is drawn.
        if (isBrush || !updateCorners()) {
            return;
        }
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(corners[i], corners[i + 1]);
        }
        path.close();
        canvas.drawPath(path, framePaint);
        handlePaint.setColor(Color.parseColor("#E53935"));
        canvas.drawCircle(corners[0], corners[1], handleRadius, handlePaint);
        handlePaint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
        handlePaint.setColor(Color.parseColor("#43A047"));
        // The resize dot sits at the midpoint of the right edge and is drawn at 0.7 times the
        // radius, yet it is hit-tested with the same reach as the other handles.
        canvas.drawCircle((corners[2] + corners[4]) / 2, (corners[3] + corners[5]) / 2, handleRadius * 0.7f, handlePaint);
        if (showEditButton) {
            handlePaint.setColor(Color.parseColor("#FDD835"));
            canvas.drawCircle(corners[2], corners[3], handleRadius, handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // Reach is 1.6 times the radius: with 33 px handles, a touch up to about 52.8 px from a
        // centre counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.6f;
    }

    /**
     * Tests against the rotated outline, not its bounding box, so a touch in a box corner outside
     * a rotated frame misses.
     */
    private boolean inside(float x, float y) {
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(corners[i], corners[i + 1]);
        }
        path.close();
        android.graphics.RectF bounds = new android.graphics.RectF();
        path.computeBounds(bounds, true);
        android.graphics.Region region = new android.graphics.Region();
        // Region.setPath needs a clip region, so the path's bounds, cut to ints, serve as one; the
        // touch point is cut to whole pixels as well.
        region.setPath(path, new android.graphics.Region((int) bounds.left, (int) bounds.top,
                (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down lets the whole gesture reach the views underneath.
        if (callBack == null || isBrush) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // Corners are refreshed on every down, so hit tests use the sticker's current
                // place.
                if (!updateCorners()) {
                    return false;
                }
                // Delete is tested first and wins where handles overlap; it leaves mode at NONE,
                // so the later moves of that gesture call nothing.
                if (near(x, y, corners[0], corners[1])) {
                    callBack.onDelete(event);
                    return true;
                }
                // Rotate beats resize and move, and resize beats move, for a touch near more than
                // one target.
                if (near(x, y, corners[4], corners[5])) {
                    mode = ROTATE;
                    callBack.onRotate(event);
                } else if (near(x, y, (corners[2] + corners[4]) / 2, (corners[3] + corners[5]) / 2)) {
                    mode = RESIZE;
                    callBack.onResize(event);
                } else if (inside(x, y)) {
                    mode = MOVE;
                    // isDragging stays true until up or cancel clears it.
                    sticker.isDragging = true;
                    callBack.onMove(event);
                } else {
                    // Outside every handle and the outline: the gesture is declined and passes
                    // through.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with more than one pointer are consumed and ignored; lastX and lastY keep
                // the last single-pointer position.
                if (event.getPointerCount() > 1) {
                    return true;
                }
                if (mode == ROTATE) {
                    callBack.onRotate(event);
                } else if (mode == RESIZE) {
                    callBack.onResize(event);
                } else if (mode == MOVE && sticker != null) {
                    // The sticker shifts by the change since the last event: going from x 100 to x
                    // 112 moves it 12 px right.
                    sticker.setTranslationX(sticker.getTranslationX() + x - lastX);
                    sticker.setTranslationY(sticker.getTranslationY() + y - lastY);
                    sticker.setAlreadyDrag(true);
                    callBack.onMove(event);
                }
                lastX = x;
                lastY = y;
                // Redrawn on each move, so the frame follows the sticker as it changes.
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resize is the only mode told about the lift; rotate and move get no final call.
                if (mode == RESIZE) {
                    callBack.onResize(event);
                }
                if (sticker != null) {
                    // Cleared on every up or cancel, whatever the mode.
                    sticker.isDragging = false;
                }
                mode = NONE;
                invalidate();
                return true;
        }
        return false;
    }
}
