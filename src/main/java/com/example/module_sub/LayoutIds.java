/*
 * Gathers the R.layout ids of the pro page and its two dialogs.
 */
package com.example.module_sub;

/**
 * Layouts of the holiday pro page.
 */
public final class LayoutIds {

    public static final int activityBuyPro = R.layout.sub_activity_buy_pro;
    public static final int dialogOptions = R.layout.sub_dialog_options;
    public static final int dialogPromo = R.layout.sub_dialog_promo;
}
