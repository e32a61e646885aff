/*
 * Holds the view ids that the pattern pages and views look up, copied from R when the class loads.
 */
package app.pattern;

/**
 * View ids of the pattern pages (layout_pattern_sticker_recycler) and of PatternTabView and
 * PatternContainerView (view_pattern_tab).
 */
public final class ViewIds {

    public static final int viewPagerId;

    public static final int tabLayoutId;

    public static final int tipViewId;

    public static final int recyclerViewId;

    public static final int emptyViewId;

    public static final int addButtonId;

    public static final int titleTextId;

    public static final int bannerImageId;

    public static final int nameTextId;

    public static final int bannerGroupId;

    public static final int refreshViewId;

    public static final int shopButtonId;

    public static final int itemImageId;

    static {
        // Assigned in the static initializer rather than at declaration, so these fields are not
        // compile-time constants and callers read them from this class at run time.
        viewPagerId = R.id.pattern_pager;
        tabLayoutId = R.id.pattern_tabs;
        tipViewId = R.id.pattern_tips;
        recyclerViewId = R.id.pattern_recycler;
        emptyViewId = R.id.pattern_empty;
        addButtonId = R.id.pattern_add;
        titleTextId = R.id.pattern_add_title;
        bannerImageId = R.id.pattern_banner;
        nameTextId = R.id.pattern_banner_name;
        bannerGroupId = R.id.pattern_banner_group;
        refreshViewId = R.id.pattern_refresh;
        shopButtonId = R.id.pattern_shop;
        // PatternAdapter.Holder finds its cell image through itemImageId, so it must name the
        // image view in the pattern_item layout.
        itemImageId = R.id.pattern_item_image;
    }
}
