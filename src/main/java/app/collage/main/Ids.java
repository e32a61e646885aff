/*
 * Re-exports the library's view ids for the tool, ratio and colour item layouts, copied from R
 * when the class loads.
 */
package app.collage.main;

import mobi.alriro.common.R;

public final class Ids {

    public static final int tool_icon;
    public static final int tool_label;
    public static final int tool_badge;
    public static final int tool_container;
    public static final int ratio_label;
    public static final int ratio_thumb;
    public static final int ratio_list;
    public static final int color_swatch;
    public static final int color_image;

    static {
        // As in the other holders here, assigning these in the static block keeps them out of
        // switch case labels.
        tool_icon = R.id.tool_icon;
        tool_label = R.id.tool_label;
        tool_badge = R.id.tool_badge;
        tool_container = R.id.tool_container;
        ratio_label = R.id.ratio_label;
        ratio_thumb = R.id.ratio_thumb;
        ratio_list = R.id.ratio_list;
        color_swatch = R.id.color_swatch;
        color_image = R.id.color_image;
    }
}
