/*
 * Exposes the common module's adaptive ad layout resource id as one constant.
 */
package photo;

import mobi.alriro.common.R;

/**
 * Layouts of the photo ads.
 */
public final class LayoutIds {

    public static final int adaptiveAd = R.layout.ad_adaptive;
}
