/*
 * Holds the two layout resource ids; PatternItemView inflates patternLayoutRes into each pattern
 * page.
 */
package app.pattern;

public final class LayoutIds {

    public static final int extraLayoutRes;

    public static final int patternLayoutRes;

    static {
        extraLayoutRes = R.layout.layout_extra_sticker_container;
        patternLayoutRes = R.layout.layout_pattern_sticker_recycler;
    }
}
