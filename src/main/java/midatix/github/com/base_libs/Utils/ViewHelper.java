package midatix.github.com.base_libs.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view effects shared by the screens.
 */
public class ViewHelper {

    /**
     * Fades the view out; the caller sets its visibility.
     */
    public static void animateHide(View view) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        view.startAnimation(fade);
    }
}
