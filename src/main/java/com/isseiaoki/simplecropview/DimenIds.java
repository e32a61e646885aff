/*
 * Exposes a dimension id from the common R class under this package.
 */
package com.isseiaoki.simplecropview;

import mobi.alriro.common.R;

public final class DimenIds {

    /**
     * The value is set in a static block, so it is not a compile-time constant and cannot be a
     * case label.
     */
    public static final int ratio_item_spacing;

    static {
        ratio_item_spacing = R.dimen.ratio_item_spacing;
    }
}
