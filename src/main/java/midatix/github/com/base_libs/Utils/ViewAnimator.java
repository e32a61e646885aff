/*
 * Plays a short scale pulse on a view to draw the eye to it.
 */
package midatix.github.com.base_libs.Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Short attention animations for views.
 */
public class ViewAnimator {

    /**
     * Pulses the view once (grows by a tenth and back) to point the user at it.
     */
    public static void animate(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both axes go 1 to 1.1 to 1 together, about the view's pivot, which is its centre by
        // default. Each call starts a new set, and the view ends back at full size.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f));
        set.setDuration(300);
        set.start();
    }
}
