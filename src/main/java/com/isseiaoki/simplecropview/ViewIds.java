/*
 * Exposes the ratio picker's view ids from the common R class, filled once when the class
 * initializes.
 */
package com.isseiaoki.simplecropview;

import mobi.alriro.common.R;

public final class ViewIds {

    public static final int ratio_text;
    public static final int ratio_list;

    static {
        ratio_text = R.id.ratio_text;
        ratio_list = R.id.ratio_list;
    }
}
