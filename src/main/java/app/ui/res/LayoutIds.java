/*
 * Layout ids copied from the common module's R, for the rate dialog and the tip views.
 */
package app.ui.res;

import mobi.alriro.common.R;

/**
 * Layout ids.
 */
public final class LayoutIds {

    public static final int rateDialog = R.layout.rate_dialog;
    public static final int view_tips = R.layout.view_tips;
    public static final int view_pattern_tip = R.layout.view_pattern_tip;
}
