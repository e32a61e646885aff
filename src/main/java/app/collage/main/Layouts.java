package app.collage.main;

import mobi.alriro.common.R;

public final class Layouts {

    public static final int item_tool;

    static {
        item_tool = R.layout.item_tool;
    }
}
