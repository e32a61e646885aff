/*
 * Re-exports four layout ids from the library's R, assigned once at class load so callers read
 * them at run time.
 */
package app.collage.main;

import mobi.alriro.common.R;

public final class Layouts {

    public static final int item_tool;
    public static final int item_ratio;
    public static final int view_ratio_picker;
    public static final int item_color;

    static {
        item_tool = R.layout.item_tool;
        item_ratio = R.layout.item_ratio;
        view_ratio_picker = R.layout.view_ratio_picker;
        item_color = R.layout.item_color;
    }
}
