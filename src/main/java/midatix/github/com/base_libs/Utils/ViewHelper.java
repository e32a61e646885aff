/*
 * Shared view effects: a short fade-out animation and the theme's touch ripple.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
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
        // This is a view animation, so the view's own alpha never changes and the view shows fully
        // again after 200 ms unless the caller hides it.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        view.startAnimation(fade);
    }

    /**
     * Gives the view the theme's touch ripple: over its content from Android 6, as its background
     * before.
     */
    public static void applyRipple(View view, Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true makes value.resourceId hold the drawable id of the theme attribute.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForeground exists only from API 23. Before that the ripple replaces the
            // view's background, so any background set earlier is lost.
            view.setForeground(context.getDrawable(value.resourceId));
        } else {
            view.setBackgroundResource(value.resourceId);
        }
    }
}
