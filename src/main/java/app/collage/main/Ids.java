package app.collage.main;

import mobi.alriro.common.R;

public final class Ids {

    public static final int tool_icon;
    public static final int tool_label;
    public static final int tool_badge;
    public static final int tool_container;

    static {
        tool_icon = R.id.tool_icon;
        tool_label = R.id.tool_label;
        tool_badge = R.id.tool_badge;
        tool_container = R.id.tool_container;
    }
}
