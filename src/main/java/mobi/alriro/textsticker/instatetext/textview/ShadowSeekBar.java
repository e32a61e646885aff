/*
 * Draws a horizontal track with evenly spaced ticks, a rounded thumb and, above the thumb, a
 * bitmap picked by the current position. A drag snaps to one of 10 stops, records the stop as the
 * position, posts a listener callback and animates the thumb there. The animation advances thumbX
 * frame by frame through a main-thread Handler and then snaps it to the exact stop. setNowPosition
 * moves the thumb without animation. Sizes are given in dp and converted to pixels once, during
 * construction.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import c.a.a.a.frames.Easing;

import mobi.alriro.textsticker.R;

public class ShadowSeekBar extends View {

    private onShadowSeekBarListener listener;

    private Bitmap[] bitmaps;
    private Handler handler = new Handler();
    private boolean animating;
    private Easing interpolator = new Easing();

    /**
     * 37 ticks give 36 gaps, so every fourth tick (i = 0, 4, …, 36) falls exactly on one of the 10
     * snap stops, which are getBarWidth()/9 apart.
     */
    private int tickCount = 37;
    /**
     * All sizes below are in dp until initPaints converts each to pixels; running that conversion
     * a second time would scale them twice.
     */
    private int thumbWidth = 3;
    private int thumbHeight = 30;
    private int longTickLength = 15;
    private int shortTickLength = 8;
    private int tickStrokeWidth = 1;
    private int baseStrokeWidth = 2;

    private int trackHeight = 30;
    private int sidePadding = 30;
    private int bitmapHeight = 23;
    private int topOffset = 30;

    private Paint linePaint = new Paint();
    private Paint thumbPaint = new Paint();

    private PointF baseStart;
    private PointF baseEnd;
    private RectF thumbRect;
    private RectF thumbBitmapRect;

    /**
     * Set as the loop counter of the stop search in onTouchEvent; it ends at 10 when no stop is
     * within half a step.
     */
    private int hoveredIndex = 0;

    private int position = 0;
    /**
     * Measured in the translated space used by onDraw, where 0 is the left end of the track.
     */
    private int thumbX = 0; // midpoint

    public interface onShadowSeekBarListener {
        void onPositionChanged(int position);
    }


    public ShadowSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private int getBarWidth() {
        // The track length leaves half the padding at each end, because onDraw shifts the canvas
        // right by sidePadding/2.
        return getWidth() - sidePadding;
    }

    private void initPaints() {
        thumbWidth = DisplayUtils.dp2px(getContext(), thumbWidth);
        thumbHeight=  DisplayUtils.dp2px(getContext(), thumbHeight);
        longTickLength=  DisplayUtils.dp2px(getContext(), longTickLength);
        shortTickLength =  DisplayUtils.dp2px(getContext(), shortTickLength);
        tickStrokeWidth =  DisplayUtils.dp2px(getContext(), tickStrokeWidth);
        baseStrokeWidth =  DisplayUtils.dp2px(getContext(), baseStrokeWidth);
        trackHeight=  DisplayUtils.dp2px(getContext(), trackHeight);
        sidePadding =  DisplayUtils.dp2px(getContext(), sidePadding);
        bitmapHeight =  DisplayUtils.dp2px(getContext(), bitmapHeight);
        topOffset=  DisplayUtils.dp2px(getContext(), topOffset);

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getContext().getResources().getColor(R.color.edit_shadow_seekbar_color));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getContext().getResources().getColor(R.color.edit_shadow_seekbar_thumb_color));
        baseStart = new PointF();
        baseEnd = new PointF();
        thumbRect = new RectF();
        thumbBitmapRect = new RectF();
    }


    private void moveThumb(double dragX, double dragY) {
        // Only the horizontal delta moves the thumb. The int cast drops fractions on each frame,
        // and the final snap in animateThumbTo removes the drift this causes.
        thumbX = (int)(thumbX + dragX);
        invalidate();
    }

    /**
     * x is the total distance to travel, not a target coordinate. Each frame eases from 0 toward x
     * over duration milliseconds and applies only the change since the previous frame. Frames
     * repost themselves to the handler until the elapsed time reaches duration.
     */
    protected void animateThumbTo(final float x, final float y, final double duration, final int targetThumbX) {

        final double fromX = x;
        final double fromY = y;

        final long startTime = System.currentTimeMillis();

        // While this is true, onTouchEvent starts no new move; the last frame clears it.
        animating = true;
        handler.post(new Runnable() {

            double lastX = 0;
            double lastY = 0;

            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Clamping to duration makes the last frame land on the full distance.
                double t = Math.min(duration, now - startTime);

                double newX = interpolator.easeOutCubic(t, 0, fromX, duration);
                double newY = interpolator.easeOutCubic(t, 0, fromY, duration);

                double dx = newX - lastX;
                double dy = newY - lastY;

                moveThumb(dx, dy);

                lastX = newX;
                lastY = newY;

                if (t < duration) {
                    handler.post(this);
                } else {
                    animating = false;
                    thumbX = targetThumbX;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The translation centres the track, leaving sidePadding/2 on each side.
        canvas.translate(sidePadding / 2f, 0);
        //drawing base line
        baseStart.x = 0;
        baseStart.y = topOffset + trackHeight / 2f;
        baseEnd.x = getBarWidth();
        baseEnd.y = topOffset + trackHeight / 2f;
        linePaint.setStrokeWidth(baseStrokeWidth);
        canvas.drawLine(baseStart.x, baseStart.y, baseEnd.x, baseEnd.y, linePaint);

        //drawing tick lines
        linePaint.setStrokeWidth(tickStrokeWidth);
        for (int i = 0; i < tickCount; i++) {
            float x = getBarWidth() / (float) (tickCount - 1) * i;
            // For example, with a 360px bar the ticks are 10px apart and the long ticks are 40px
            // apart, matching the stops.
            if (i % 4 == 0) {
                baseStart.y = topOffset + (trackHeight - longTickLength) / 2f;
                baseEnd.y = baseStart.y + longTickLength;
            } else {
                baseStart.y = topOffset + (trackHeight - shortTickLength) / 2f;
                baseEnd.y = baseStart.y + shortTickLength;
            }
            baseStart.x = x;
            baseEnd.x = x;
            canvas.drawLine(baseStart.x, baseStart.y, x, baseEnd.y, linePaint);
        }

        //drawing track thumb
        thumbRect.set(thumbX - thumbWidth / 2f, topOffset, thumbX + thumbWidth / 2f, topOffset+ thumbHeight);
        // A corner radius of half the width gives the thumb fully rounded ends.
        canvas.drawRoundRect(thumbRect, thumbWidth/2f,thumbWidth / 2f, thumbPaint);

        // The box is sidePadding wide and centred on the thumb, so at either end of the track it
        // reaches exactly to the view's edge.
        thumbBitmapRect.set(thumbX - sidePadding / 2f, 0, thumbX + sidePadding / 2f, bitmapHeight);
        if (bitmaps != null && bitmaps.length != 0) {
            // position indexes the array directly, so the array needs an entry for each stop that
            // position can take.
            Bitmap bitmap = bitmaps[position];
            if (bitmap != null && !bitmap.isRecycled())
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), thumbBitmapRect, null);
        }
    }

    private boolean touching;
    private int touchX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after ACTION_DOWN keeps the following move and up events coming to this
        // view; ACTION_UP resets the flag, so that event returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = Math.round(event.getX());
            float foundThumbPos = -1;
            // Finds the stop within half a step of the finger. For example, with a 360px bar the
            // stops are 40px apart, so touchX 95 matches stop 2 at 80, since |95−80| = 15 < 20.
            for (hoveredIndex = 0; hoveredIndex < 10; hoveredIndex++) {
                float x = (getBarWidth() / 9f) * hoveredIndex;
                float halfStep = (getBarWidth() / 9f) / 2f;
                if (Math.abs(touchX - x) < halfStep) {
                    foundThumbPos = x;
                    break;
                }
            }
            // A move starts only for a matched stop that differs from the current one and only
            // when no animation is running, so drags during an animation are ignored.
            if (!animating && foundThumbPos != -1 && hoveredIndex != position) {
                position = hoveredIndex;
                // The listener runs on a later handler pass, after this event has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onPositionChanged(hoveredIndex);
                        }
                    }
                });
                // Animates the remaining distance from the current thumb to the stop over 80 ms,
                // ending at the rounded stop coordinate.
                animateThumbTo(foundThumbPos - thumbX, 0, 80, Math.round(foundThumbPos));
            }
        }

        return touching;
    }

    public void setListener(onShadowSeekBarListener listener) {
        this.listener = listener;
    }

    public void setNowPosition(int position) {
        // Places the thumb directly at the stop for this position using the current width, with no
        // animation and no listener call.
        this.position = position;
        this.thumbX = Math.round((getBarWidth() / 9f) * position);
        invalidate();
    }
}
