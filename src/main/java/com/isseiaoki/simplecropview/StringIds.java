/*
 * Exposes the free-ratio label's string id from the common R class.
 */
package com.isseiaoki.simplecropview;

import mobi.alriro.common.R;

public final class StringIds {

    public static final int ratio_free;

    static {
        ratio_free = R.string.ratio_free;
    }
}
