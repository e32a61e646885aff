/*
 * An image view that swallows any RuntimeException thrown while it draws, so a failed frame leaves
 * the view blank rather than ending the app.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose bitmap may be recycled while it is still shown (see ViewRecycleUtils): a
 * draw of a recycled bitmap is skipped instead of throwing.
 */
public class IgnoreRecycleImageView extends AppCompatImageView {

    public IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Catches every RuntimeException, not only the recycled-bitmap one, so any other drawing
        // error also shows as an empty frame.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap": nothing is drawn.
        }
    }
}
