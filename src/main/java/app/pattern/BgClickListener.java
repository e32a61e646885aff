/*
 * Callback a pattern page uses to pass a picked image on; PatternTool's listener tiles it over the
 * chosen colour.
 */
package app.pattern;

import android.graphics.Bitmap;

/**
 * Hears a pattern page's picks: the picked image (its path, its bitmap and the colour it is shown
 * on) and the colour index, which runs 1..5 as the same item is tapped again.
 */
public interface BgClickListener {
    void onBackgroundChanged(String path, Bitmap bitmap, int color);

    void onIndexChanged(int index);
}
