/*
 * Changes the ImageView's matrix from touch events: a first down starts a drag, a second down
 * within 300 ms zooms by double tap, and a second finger starts a pinch. Every drag or pinch move
 * rebuilds the working matrix from a snapshot taken when the gesture began, then pushes it with
 * setImageMatrix. The zoom floor is a static scale read on the first draw, so it is shared by
 * every instance. onTouchEvent returns false, so the events of a gesture after its down have to
 * come in through setOnTouchEvent or forwardTouchEvent.
 */
package midatix.github.com.diy_sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Supports drag, pinch zoom and double-tap zoom on the ImageView matrix.
 */
public class CutoutZoomImageView extends AppCompatImageView {
    /**
     * Milliseconds between two downs for them to count as a double tap.
     */
    private static final int CLICK_TIME = 300;
    /**
     * The working matrix; it is built up step by step and only takes effect when it is passed to
     * setImageMatrix.
     */
    private Matrix matrix = new Matrix();

    /**
     * The matrix as it was when the current drag or pinch began.
     */
    private Matrix startMatrix = new Matrix();

    /**
     * Event time of the last down that started a drag; it starts at 0.
     */
    private long lastClickTime;
    /**
     * 0 when no gesture is active, otherwise MOVE or ZOOM.
     */
    private int mode;
    private static final int MOVE = 1;
    private static final int ZOOM = 2;

    private PointF startPoint = new PointF();

    /**
     * The finger spacing at the start of a pinch, the divisor of the pinch ratio.
     */
    private float startDistance;
    /**
     * Static, so it is shared by all instances. It is captured once, from the first draw.
     */
    private static float startScale;
    /**
     * Keeps the resulting x scale between startScale and 3 and applies it about the view centre.
     * For example, values[0] = 2 with scale 2 would give 4, so scale becomes 1.5 and the result is
     * 3. Returns the factor actually applied.
     */
    private float clampScale(float scale, float[] values) {
        if (values[Matrix.MSCALE_X] * scale > 3f) {   // 如果当前放大比例，让放大比例为默认的最大值
            scale = 3f / values[Matrix.MSCALE_X];
        } else if (values[Matrix.MSCALE_X] * scale < startScale) {
            scale = startScale / values[Matrix.MSCALE_X];
        }
        // The scale is always applied about the view centre, not about the fingers.
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        return scale;
    }

    /**
     * Needs at least two pointers and measures the distance between the first two.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Toggles the zoom: if the image is off its start scale, it returns the factor back to it
     * (start 1, current 2.5 gives 0.4); otherwise it doubles.
     */
    private float getDoubleTapScale() {
        float[] values = new float[9];
        // This local shadows the field and reads the live image matrix.
        Matrix matrix = getImageMatrix();
        matrix.getValues(values);
        float currentScale = values[Matrix.MSCALE_X];
        // An exact float comparison, so any difference from the start scale counts as zoomed.
        if (currentScale != startScale) {
            return startScale / currentScale;
        } else {
            return 2f;
        }
    }

    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        return new PointF(x / 2, y / 2);
    }

    /**
     * Counts per instance, but it writes the shared startScale, so each new instance's first draw
     * replaces the floor for all of them.
     */
    private int scaleCount = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw records the scale that the scale type produced, which becomes the zoom
        // floor.
        if (scaleCount == 0) {
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            // Only the x scale is read; every zoom check in this class compares x scales.
            startScale = values[Matrix.MSCALE_X];
            Log.e("mStartScale", "s=" + startScale);
            scaleCount++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // MATRIX scale type is required for setImageMatrix to take effect.
                setScaleType(ImageView.ScaleType.MATRIX);
                long elapsedTime = event.getEventTime() - lastClickTime;
                Log.e("", "now-st="+elapsedTime+"st="+lastClickTime);
                // Two downs within 300 ms count as a double tap. This branch leaves lastClickTime
                // unchanged.
                if (elapsedTime < CLICK_TIME) {
                    Log.e("", "double click");
                    // Starts from the live image matrix, so earlier drags are kept; the mode is
                    // left unchanged.
                    matrix.set(getImageMatrix());

                    float scale = getDoubleTapScale();
                    Log.e("", "scale=" + scale);
                    matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                    setImageMatrix(matrix);
                } else {
                    lastClickTime = event.getEventTime();
                    Log.e("", "down");

                    Log.e("", "width=" + getDrawable().getBounds().width());

                    matrix.set(getImageMatrix());
                    // Moves are recomputed from this snapshot, so per-event offsets do not add up.
                    startMatrix.set(matrix);

                    // Raw coordinates of the first pointer, the origin for the drag offsets.
                    startPoint.set(event.getX(), event.getY());

                    mode = MOVE;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {  // 双手指按下事件
                Log.e("", "double down");

                startDistance = spacing(event);
                // A pinch starts only when the fingers are more than 10 px apart, which keeps the
                // ratio below away from tiny divisors.
                if (startDistance > 10f) {
                    // The snapshot already includes any drag made with the first finger.
                    startMatrix.set(matrix);

                    PointF midPoint = midPoint(event);

                    mode = ZOOM;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MOVE) {  // 移动操作
                    // Because each move starts from the snapshot, the translation is the whole
                    // offset since the down. A down at (100,100) and a move to (130,90) translate
                    // by (30,-10), whatever moves came in between.
                    matrix.set(startMatrix);
                    Log.e("mmm", "event.getX() - startPoint.x＝" + event.getX() + "-" + startPoint.x);
                    Log.e("mmm", matrix.toString());
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    setImageMatrix(matrix);
                    Log.e("mmm", "x=" + getX() + "y=" + getY());
                    break;
                } else if (mode == ZOOM) { // 放大缩小操作
                    float currentDistance = spacing(event);
                    if (currentDistance > 10f) {
                        // A pinch also restarts from its snapshot, so the scale is the total since
                        // the second finger went down.
                        matrix.set(startMatrix);

                        // A ratio against the starting spacing. For example, 200 px growing to 300
                        // px gives 1.5.
                        float scale = currentDistance / startDistance;

                        float[] values = new float[9];
                        matrix.getValues(values);
                        // clampScale applies the clamped scale to the working matrix itself.
                        scale = clampScale(scale, values);

                        setImageMatrix(matrix);
                        invalidate();
                    }
                    break;
                }
            }
            // A move with no active mode falls through to here and leaves mode at 0.
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting either finger of a pinch ends the gesture, and the finger left down
                // moves nothing until the next down.
                mode = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mode = 0;
                break;
            }
            case MotionEvent.ACTION_OUTSIDE: {
                break;
            }
        }
        // Returning false on ACTION_DOWN stops later events of that gesture from being dispatched,
        // so callers feed them in through setOnTouchEvent.
        return false;
    }

    public void setOnTouchEvent(MotionEvent event) {
        // The boolean result is dropped; only the matrix changes matter.
        onTouchEvent(event);
    }

    public void forwardTouchEvent(MotionEvent event) {
        onTouchEvent(event);
    }
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    protected CutoutZoomImageView() {
        super(null);
    }

    }
