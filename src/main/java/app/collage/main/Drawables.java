/*
 * Re-exports the library's drawable resource ids for the collage screens as fields of one class.
 * Each id is copied from R in the static block when the class is first used. Every ratio icon has
 * two ids, a plain one and a _selected one.
 */
package app.collage.main;

import mobi.alriro.common.R;

public final class Drawables {

    /**
     * These fields are set in the static block rather than where they are declared, so they are
     * not compile-time constants. Callers read the R value at run time and cannot use them as
     * switch case labels.
     */
    public static final int preset_icon_first;
    public static final int preset_icon_second;
    public static final int preset_icon_third;
    public static final int preset_icon_fourth;
    public static final int tool_item_background;
    public static final int ratio_square;
    public static final int ratio_square_selected;
    public static final int ratio_free;
    public static final int ratio_free_selected;
    /**
     * ratio_square and ratio_1_1 are separate fields, each copied from its own resource id.
     */
    public static final int ratio_1_1;
    public static final int ratio_1_1_selected;
    public static final int ratio_4_5;
    public static final int ratio_4_5_selected;
    public static final int ratio_9_16;
    public static final int ratio_9_16_selected;
    public static final int ratio_16_9;
    public static final int ratio_16_9_selected;
    public static final int ratio_4_3;
    public static final int ratio_4_3_selected;
    public static final int ratio_2_3;
    public static final int ratio_2_3_selected;
    public static final int ratio_3_4;
    public static final int ratio_3_4_selected;
    public static final int ratio_3_2;
    public static final int ratio_3_2_selected;
    public static final int ratio_5_4;
    public static final int ratio_5_4_selected;
    public static final int ratio_a4;
    public static final int ratio_a4_selected;
    public static final int ratio_a5;
    public static final int ratio_a5_selected;

    static {
        // Every field must be assigned exactly once here; leaving a final field out would fail to
        // compile.
        preset_icon_first = R.drawable.preset_icon_first;
        preset_icon_second = R.drawable.preset_icon_second;
        preset_icon_third = R.drawable.preset_icon_third;
        preset_icon_fourth = R.drawable.preset_icon_fourth;
        tool_item_background = R.drawable.tool_item_background;
        ratio_square = R.drawable.ratio_square;
        ratio_square_selected = R.drawable.ratio_square_selected;
        ratio_free = R.drawable.ratio_free;
        ratio_free_selected = R.drawable.ratio_free_selected;
        ratio_1_1 = R.drawable.ratio_1_1;
        ratio_1_1_selected = R.drawable.ratio_1_1_selected;
        ratio_4_5 = R.drawable.ratio_4_5;
        ratio_4_5_selected = R.drawable.ratio_4_5_selected;
        ratio_9_16 = R.drawable.ratio_9_16;
        ratio_9_16_selected = R.drawable.ratio_9_16_selected;
        ratio_16_9 = R.drawable.ratio_16_9;
        ratio_16_9_selected = R.drawable.ratio_16_9_selected;
        ratio_4_3 = R.drawable.ratio_4_3;
        ratio_4_3_selected = R.drawable.ratio_4_3_selected;
        ratio_2_3 = R.drawable.ratio_2_3;
        ratio_2_3_selected = R.drawable.ratio_2_3_selected;
        ratio_3_4 = R.drawable.ratio_3_4;
        ratio_3_4_selected = R.drawable.ratio_3_4_selected;
        ratio_3_2 = R.drawable.ratio_3_2;
        ratio_3_2_selected = R.drawable.ratio_3_2_selected;
        ratio_5_4 = R.drawable.ratio_5_4;
        ratio_5_4_selected = R.drawable.ratio_5_4_selected;
        ratio_a4 = R.drawable.ratio_a4;
        ratio_a4_selected = R.drawable.ratio_a4_selected;
        ratio_a5 = R.drawable.ratio_a5;
        ratio_a5_selected = R.drawable.ratio_a5_selected;
    }
}
