package core.ads.ui;

import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's texts.
 */
public final class StringRes {
    public static final int loading = R.string.ad_loading;
}
