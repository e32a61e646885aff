/*
 * Overlay that draws a blue outline through four corner points with a zoom icon on one corner, and
 * tells a listener whether a touch began on that icon. Callers supply points with setPts and
 * enable drawing with setShape; drawOutline also sets the icon bounds that isTouchInsideIcon
 * tests, so hit testing follows the latest draw.
 */
package midatix.github.com.diy_sticker.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.diy_sticker.R;

/**
 * 剪切区域控制
 */
public class CutoutControllerPanel extends ImageView {
    private float margin;
    private boolean accordant;

    private float offset;
    private float[] pts;
    private boolean shape;
    private Drawable cornerIcon;
    private float iconRadius;
    private boolean pressed;
    private OnClickListener listener;

    protected CutoutControllerPanel() {
        super(null);
        // The same zoom icon and radius as the shape outline's corner handle in CutoutView.
        cornerIcon = getResources().getDrawable(R.mipmap.sticker_zoom_new);
        // Converts 15 dp to pixels with rounding: at density 2 this gives 30.5, so the icon is
        // about 61 px wide.
        iconRadius = getResources().getDisplayMetrics().density * 15.0F + 0.5F;
    }

    public boolean isTouchInsideIcon(MotionEvent event) {
        Rect bounds = cornerIcon.getBounds();

        // 扩大触摸区域
        int padding = 4; // 你可以调整这个值来扩大/缩小触摸区域
        bounds.inset(-padding, -padding);

        return bounds.contains((int) event.getX(), (int) event.getY());
    }

    public float getMargin(){
        return margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape && pts != null) {
            drawOutline(canvas);
        }
    }
    /**
     * pts holds four x,y pairs; lines join point 0 to 3, 0 to 2, 2 to 1 and 3 to 1, so points 0
     * and 1 are opposite corners and the icon is centred on point 1. y always shifts down by
     * margin, and x shifts by offset only when accordant is false; with accordant true, pts[2] =
     * 100 and iconRadius 30.5, the icon spans x 69 to 130.
     */
    public void drawOutline(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4285f4"));
        paint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 2.0F));
        canvas.drawLine(accordant ? pts[0] : pts[0] + offset, pts[1] + margin,
                accordant ? pts[6] : pts[6] + offset, pts[7] + margin, paint);
        canvas.drawLine(accordant ? pts[0] : pts[0] + offset, pts[1] + margin,
                accordant ? pts[4] : pts[4] + offset, pts[5] + margin, paint);
        canvas.drawLine(accordant ? pts[4] : pts[4] + offset, pts[5] + margin,
                accordant ? pts[2] : pts[2] + offset, pts[3] + margin, paint);
        canvas.drawLine(accordant ? pts[6] : pts[6] + offset, pts[7] + margin,
                accordant ? pts[2] : pts[2] + offset, pts[3] + margin, paint);
        cornerIcon.setBounds(
                (int) ((accordant ? pts[2] : pts[2] + offset) - iconRadius),
                (int) (pts[3] + margin - iconRadius),
                (int) ((accordant ? pts[2] : pts[2] + offset) + iconRadius),
                (int) (pts[3] + margin + iconRadius));
        cornerIcon.draw(canvas);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onStateChanged(boolean pressed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN updates pressed, so the listener hears once per gesture, true when the
        // down lands on the icon and false otherwise; every event still reaches ImageView's own
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideIcon(event)) {
                pressed = true;
            } else {
                pressed = false;
            }
            if (listener != null) {
                listener.onStateChanged(pressed);
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Each setter calls invalidate so the outline and icon redraw with the new state.
     */
    public void setAccordant(boolean accordant){
        this.accordant=accordant;
        invalidate();
    }

    public void setShape(boolean shape){
        this.shape=shape;
        invalidate();
    }
    public void setPts(float[] pts) {
        this.pts = pts;
        invalidate();
    }
}
