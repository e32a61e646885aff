/*
 * Draws a rounded tip bubble holding one line of white centred text, with a rounded downward
 * triangle pointing below it. setText builds the text paint, sizes the bubble from the measured
 * text and repaints; onMeasure and onDraw then use that width, so the bubble and text appear only
 * once setText has run. The view is always 44dp tall: a 33dp bubble on top and the arrow reaching
 * down to 44dp.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;

public class ArrowBubbleView extends View {

    private String text;
    /**
     * Bubble width in pixels: the measured text width plus 20dp, which gives 10dp of padding on
     * each side of the centred text.
     */
    private float textWidth;
    // Vertical offset that centres the text on its baseline; -1 until measured
    private float baselineOffset = -1;

    private Paint bubblePaint;
    private Paint arrowPaint;
    private Paint textPaint;

    public ArrowBubbleView(Context context) {
        this(context, null);
    }

    public ArrowBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.parseColor("#728DFC"));

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#728DFC"));
        // The corner effect rounds the arrow's three corners with a 4dp radius; the bubble gets
        // its rounding from drawRoundRect instead.
        arrowPaint.setPathEffect(new CornerPathEffect(AppUtils.dipToPixels(4)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Arrow tip in dp, matching the 44dp height set in onMeasure. The arrow's base sits at
        // 20dp, inside the 33dp bubble, and the arrow is drawn first so the bubble covers it,
        // leaving only the part from 33dp to 44dp visible.
        float tipY = 44;

        // Downward arrow under the bubble, near its right or left edge
        if (AppUtils.isLoading) {
            Path path = new Path();
            path.moveTo(textWidth - AppUtils.dipToPixels(15), AppUtils.dipToPixels(tipY));
            path.lineTo(textWidth - AppUtils.dipToPixels(35), AppUtils.dipToPixels(20));
            path.lineTo(textWidth - AppUtils.dipToPixels(5), AppUtils.dipToPixels(20));
            path.close();
            canvas.drawPath(path, arrowPaint);
        } else {
            Path path = new Path();
            path.moveTo(AppUtils.dipToPixels(15), AppUtils.dipToPixels(tipY));
            path.lineTo(AppUtils.dipToPixels(35), AppUtils.dipToPixels(20));
            path.lineTo(AppUtils.dipToPixels(5), AppUtils.dipToPixels(20));
            path.close();
            canvas.drawPath(path, arrowPaint);
        }

        // The arrow is drawn even without text. Returning here skips the bubble and text, which
        // also keeps textPaint, still null before setText, from being used.
        if (TextUtils.isEmpty(text)) return;

        RectF rectF = new RectF(0, 0, textWidth, AppUtils.dipToPixels(33));
        canvas.drawRoundRect(rectF, AppUtils.dipToPixels(8), AppUtils.dipToPixels(8), bubblePaint);

        canvas.drawText(text, textWidth / 2, AppUtils.dipToPixels(33) / 2.0F + baselineOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are ignored: width is the bubble width plus 1dp and height is
        // a fixed 44dp.
        setMeasuredDimension((int) textWidth + AppUtils.dipToPixels(1), AppUtils.dipToPixels(44));
    }

    public void setText(String text) {
        this.text = text;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(AppUtils.secondaryTypeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2 * AppUtils.density);
        textPaint.setTextSize(AppUtils.dipToPixels(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        textWidth = textPaint.measureText(text) + AppUtils.dipToPixels(20);

        // The offset is measured only on the first setText and then reused, since each new paint
        // gets the same size and typeface. Example: top -20 and bottom 5 give 10 - 2.5 = 7.5px,
        // added to the bubble's vertical centre to place the baseline.
        if (baselineOffset == -1) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            baselineOffset = -fontMetrics.top / 2 - fontMetrics.bottom / 2;
        }

        invalidate();
    }
}
