/*
 * Draws a number over the thumb after the normal bar, showing round(progress + offsetNum);
 * setOffsetNum redraws at once, and a missing thumb draws no number.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that writes its value above the thumb. The shown value is the progress plus the
 * offset number, e.g. offset -50 shows progress 80 as 30.
 */
public class NumberSeekBar extends AppCompatSeekBar {
    private float offsetNum;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOffsetNum(float offsetNum) {
        this.offsetNum = offsetNum;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        if (thumb == null) {
            return;
        }
        // The thumb is drawn on a canvas shifted by paddingLeft minus the thumb offset, so the
        // same shift turns its bounds into view x.
        float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        String value = String.valueOf(Math.round(getProgress() + offsetNum));
        // The baseline sits at the thumb top but never below the text size in y, so the digits are
        // not cut off at the view's top.
        canvas.drawText(value, x, Math.max(textPaint.getTextSize(), thumb.top), textPaint);
    }
}
