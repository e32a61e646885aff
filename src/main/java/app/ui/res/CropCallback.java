package app.ui.res;

import mobi.alriro.common.R;

/**
 * Layout ids.
 */
public final class CropCallback {

    public static final int rateDialog = R.layout.rate_dialog;
}
