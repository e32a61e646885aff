package app.collage.main;

import mobi.alriro.common.R;

public final class Drawables {

    public static final int preset_icon_first;
    public static final int preset_icon_second;
    public static final int preset_icon_third;
    public static final int preset_icon_fourth;
    public static final int tool_item_background;

    static {
        preset_icon_first = R.drawable.preset_icon_first;
        preset_icon_second = R.drawable.preset_icon_second;
        preset_icon_third = R.drawable.preset_icon_third;
        preset_icon_fourth = R.drawable.preset_icon_fourth;
        tool_item_background = R.drawable.tool_item_background;
    }
}
