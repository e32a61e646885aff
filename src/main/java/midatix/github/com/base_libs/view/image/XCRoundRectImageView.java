/*
 * Clips its drawing to the largest centred circle when the circle flag is set, and draws normally
 * otherwise; setCircle changes the flag and asks for a redraw.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle once setCircle(true) is called.
 */
public class XCRoundRectImageView extends ImageView {
    private final Path clip = new Path();
    /**
     * Starts false, so the picture is drawn as a plain rectangle.
     */
    private boolean circle;

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        // The radius is half the shorter side: a 200 x 120 view gets a circle of radius 60 centred
        // at (100, 60).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
