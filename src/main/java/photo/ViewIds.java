/*
 * Constants holding the common resource ids of the adaptive ad's button, icon, label and title
 * views.
 */
package photo;

import mobi.alriro.common.R;

/**
 * View ids of the house ad.
 */
public final class ViewIds {

    public static final int adButton = R.id.ad_adaptive_button;
    public static final int adIcon = R.id.ad_adaptive_icon;
    public static final int adLabel = R.id.ad_adaptive_label;
    public static final int adTitle = R.id.ad_adaptive_title;
}
