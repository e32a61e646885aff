/*
 * Copies two string resource ids from the shared R class into constants for the shop tip texts.
 */
package baselib.common.app.core;

import mobi.alriro.common.R;

/**
 * Texts of the shop tips (TipsView).
 */
public final class StringRes {

    public static final int tip_shop_sticker = R.string.tip_shop_sticker;
    public static final int tip_shop_bg = R.string.tip_shop_bg;
}
