package app.ui.res;

import mobi.alriro.common.R;

/**
 * Icons.
 */
public final class IconRes {

    public static final int squareQuickIcon = R.drawable.ad_square_quick;
}
