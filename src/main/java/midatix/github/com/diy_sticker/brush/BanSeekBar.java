/*
 * A SeekBar that can be locked so that a touch starting away from the thumb is refused. While
 * locked, the value can be changed only by grabbing the thumb.
 */
package midatix.github.com.diy_sticker.brush;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BanSeekBar extends SeekBar {
    private boolean locked = false;
    private Rect thumbBounds;

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isTouchOnThumb(float x, float y) {
        if (thumbBounds == null)
            return true;

        // The hit area is the thumb widened by 50 px on each side, with the same vertical bounds.
        // For example, a thumb from left 100 to right 140 accepts x from 50 to 190.
        Rect adjustedRect = new Rect(thumbBounds.left-50, thumbBounds.top,
                thumbBounds.right+50, thumbBounds.bottom);
        return adjustedRect.contains((int) x, (int) y);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            thumbBounds = getThumb().getBounds();
            if (locked) {
                // While locked, the down event is not passed to SeekBar: a miss returns false and
                // refuses the touch, and a hit returns true.
                return isTouchOnThumb(x, y);
            }
        }

        return super.onTouchEvent(ev);
    }
}
