package core.ads.base;

import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's layouts: the rewarded screen's backdrop.
 */
public final class Layouts {
    public static final int ad_activity_intro = R.layout.ad_activity_intro;
}
