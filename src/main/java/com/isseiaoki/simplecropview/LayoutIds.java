/*
 * Exposes the two layout ids from the common R class under this package.
 */
package com.isseiaoki.simplecropview;

import mobi.alriro.common.R;

public final class LayoutIds {

    public static final int ratio_item;
    public static final int ratio_picker;

    static {
        ratio_item = R.layout.ratio_item;
        ratio_picker = R.layout.ratio_picker;
    }
}
