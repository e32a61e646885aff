/*
 * A TextView that, after its normal draw, draws each layout line again with the view's paint at
 * the line's left edge and baseline, offset by the total padding, and prints every line to
 * standard output. Its only constructor is protected and passes a null context to the superclass.
 */
package mobi.alriro.textsticker.newText.view;

import android.graphics.Canvas;
import android.text.Layout;

import androidx.appcompat.widget.AppCompatTextView;

public class DinoldTextView extends AppCompatTextView {

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        String  allText = getText().toString();
        // getLineEnd is exclusive, so each substring keeps its line's trailing newline, if it has
        // one.
        for (int i = 0; i < layout.getLineCount(); i++) {
            final int lineStart = layout.getLineStart(i);
            final int lineEnd = layout.getLineEnd(i);
            String line = allText.substring(lineStart, lineEnd);
            System.out.println("Line:\t" + line);
            float lineLeft = layout.getLineLeft(i);
            // 获取行基于底部到Baseline的高度
            int baseline = layout.getLineBaseline(i);
            canvas.drawText(line, lineLeft + getTotalPaddingLeft(), baseline + getTotalPaddingTop(), getPaint());
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    protected DinoldTextView() {
        super(null);
    }

}
