/*
 * Republishes the shop module's view ids for its sections, tabs, chips and pack preview cells
 * under this package.
 */
package shop.module.res;

import com.example.module_shop.R;

/**
 * View ids of the shop sections, tabs, chips and pack preview cells.
 */
public final class Ids {

    public static final int recyclerView;

    public static final int tv_shop_bar_title;

    public static final int indicator;

    public static final int cv_container;

    public static final int tv_title;

    public static final int card;

    public static final int dv_checked_mark;

    public static final int dv_checked_mark_two;

    public static final int background;

    public static final int thumbnail;

    static {
        recyclerView = R.id.recyclerView;
        tv_shop_bar_title = R.id.tv_shop_bar_title;
        indicator = R.id.indicator;
        cv_container = R.id.cv_container;
        tv_title = R.id.tv_title;
        card = R.id.card;
        dv_checked_mark = R.id.dv_checked_mark;
        dv_checked_mark_two = R.id.dv_checked_mark_two;
        background = R.id.background;
        thumbnail = R.id.thumbnail;
    }
}
