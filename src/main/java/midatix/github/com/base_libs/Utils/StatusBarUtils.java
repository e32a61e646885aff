/*
 * Reads the status bar height and styles the status bar. setStatusBarStyle and setStatusBarColor
 * do nothing when shouldPadStatusBar is false. Callers that pad a screen's root should check that
 * same flag and pad by getStatusBarHeight, so the padding matches the window flags set here.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar style, colour and height, and whether a screen's root must be padded below it.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and the height is
        // then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * True where the content is drawn behind a transparent status bar, so its root must be
     * padded by the status bar height.
     */
    public static boolean shouldPadStatusBar(Activity activity) {
        // The activity is not read; the answer depends only on the API level, 21 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Makes the status bar transparent with the content laid out behind it when transparent is
     * set, and gives it dark icons when darkIcons is set (light icons otherwise).
     */
    public static void setStatusBarStyle(Activity activity, boolean darkIcons, boolean transparent) {
        if (!shouldPadStatusBar(activity)) return;
        Window window = activity.getWindow();
        // The current flags are read first so that only the layout and light-bar bits change and
        // the other visibility bits are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (transparent) {
            // The translucent flag would draw the system's own scrim. DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // These flags let the content fill the space under the bar, which is why the root must
            // be padded. When transparent is false, the layout flags are left as they were.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light status bar flag exists only from API 23. Below that, the icons keep the
        // system's colour whatever darkIcons says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkIcons) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (!shouldPadStatusBar(activity)) return;
        // colorRes is a colour resource id, not a colour value; it is resolved here.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
