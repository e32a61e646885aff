/*
 * Holds the dimension resource id whose size sets the banner image's corner radius.
 */
package app.pattern;

public final class DimenIds {

    public static final int bannerWidthRes;

    static {
        bannerWidthRes = R.dimen.banner_bg_width;
    }
}
