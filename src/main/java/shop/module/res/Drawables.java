/*
 * Exposes the shop module's tab bar item background as a drawable id in this package.
 */
package shop.module.res;

import com.example.module_shop.R;

/**
 * Drawables of the shop tab bar.
 */
public final class Drawables {

    public static final int shop_bar_item_bg;

    static {
        shop_bar_item_bg = R.drawable.shop_bar_item_bg;
    }
}
