/*
 * Republishes the shop module's layout ids for sections, tabs and pack previews. The values are
 * set at class load, so they are not compile-time constants.
 */
package shop.module.res;

import com.example.module_shop.R;

/**
 * Layouts of the shop sections, tabs and pack preview.
 */
public final class Layouts {

    public static final int view_shop_item;

    public static final int item_shop_bar;

    public static final int item_title_select;

    public static final int item_sticker_show;

    public static final int item_sticker_show_footer;

    static {
        view_shop_item = R.layout.view_shop_item;
        item_shop_bar = R.layout.item_shop_bar;
        item_title_select = R.layout.item_title_select;
        item_sticker_show = R.layout.item_sticker_show;
        item_sticker_show_footer = R.layout.item_sticker_show_footer;
    }
}
