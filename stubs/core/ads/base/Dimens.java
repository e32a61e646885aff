package core.ads.base;

import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's dimensions: the unit the ad sizes are given in.
 */
public final class Dimens {
    public static final int base = R.dimen.ad_base;
}
