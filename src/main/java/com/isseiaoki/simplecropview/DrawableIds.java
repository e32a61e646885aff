/*
 * Gathers drawable ids from the common R class so code in this package names them in one place.
 * The fields are filled in the static block when the class is first used. Because they are not
 * compile-time constants, they can't serve as switch case labels, and every read goes through this
 * class.
 */
package com.isseiaoki.simplecropview;

import mobi.alriro.common.R;

public final class DrawableIds {

    /**
     * Each aspect ratio has two fields: the plain drawable and its _selected drawable. Code that
     * adds a ratio must add both fields and assign both in the static block.
     */
    public static final int ratio_free;
    public static final int ratio_free_selected;
    public static final int ratio_1_1;
    public static final int ratio_1_1_selected;
    public static final int ratio_4_5;
    public static final int ratio_4_5_selected;
    public static final int ratio_2_3;
    public static final int ratio_2_3_selected;
    public static final int ratio_3_4;
    public static final int ratio_3_4_selected;
    public static final int ratio_4_3;
    public static final int ratio_4_3_selected;
    public static final int ratio_16_9;
    public static final int ratio_16_9_selected;
    public static final int ratio_9_16;
    public static final int ratio_9_16_selected;
    /**
     * The template drawables run from template_1 to template_15 as separate fields. No array lists
     * them, so code that loops over them must name each field.
     */
    public static final int template_1;
    public static final int template_2;
    public static final int template_3;
    public static final int template_4;
    public static final int template_5;
    public static final int template_6;
    public static final int template_7;
    public static final int template_8;
    public static final int template_9;
    public static final int template_10;
    public static final int template_11;
    public static final int template_12;
    public static final int template_13;
    public static final int template_14;
    public static final int template_15;

    static {
        // Every blank final field must be assigned exactly once in this block, or the class will
        // not compile.
        ratio_free = R.drawable.ratio_free;
        ratio_free_selected = R.drawable.ratio_free_selected;
        ratio_1_1 = R.drawable.ratio_1_1;
        ratio_1_1_selected = R.drawable.ratio_1_1_selected;
        ratio_4_5 = R.drawable.ratio_4_5;
        ratio_4_5_selected = R.drawable.ratio_4_5_selected;
        ratio_2_3 = R.drawable.ratio_2_3;
        ratio_2_3_selected = R.drawable.ratio_2_3_selected;
        ratio_3_4 = R.drawable.ratio_3_4;
        ratio_3_4_selected = R.drawable.ratio_3_4_selected;
        ratio_4_3 = R.drawable.ratio_4_3;
        ratio_4_3_selected = R.drawable.ratio_4_3_selected;
        ratio_16_9 = R.drawable.ratio_16_9;
        ratio_16_9_selected = R.drawable.ratio_16_9_selected;
        ratio_9_16 = R.drawable.ratio_9_16;
        ratio_9_16_selected = R.drawable.ratio_9_16_selected;
        template_1 = R.drawable.template_1;
        template_2 = R.drawable.template_2;
        template_3 = R.drawable.template_3;
        template_4 = R.drawable.template_4;
        template_5 = R.drawable.template_5;
        template_6 = R.drawable.template_6;
        template_7 = R.drawable.template_7;
        template_8 = R.drawable.template_8;
        template_9 = R.drawable.template_9;
        template_10 = R.drawable.template_10;
        template_11 = R.drawable.template_11;
        template_12 = R.drawable.template_12;
        template_13 = R.drawable.template_13;
        template_14 = R.drawable.template_14;
        template_15 = R.drawable.template_15;
    }
}
