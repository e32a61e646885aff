/*
 * Holds the library's tool icon width dimension id, copied at class load.
 */
package app.collage.main;

import mobi.alriro.common.R;

public final class Dimens {

    public static final int tool_icon_width;

    static {
        tool_icon_width = R.dimen.tool_icon_width;
    }
}
