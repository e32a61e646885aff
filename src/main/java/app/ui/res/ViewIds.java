/*
 * View ids copied from the common module's R. The class shares its simple name with
 * app.pattern.ViewIds, so code that uses both must qualify one of them.
 */
package app.ui.res;

import mobi.alriro.common.R;

/**
 * View ids of the rate dialog and of the pattern tip.
 */
public final class ViewIds {

    public static final int buttonText = R.id.rate_button_text;
    public static final int logoImage = R.id.rate_logo_image;
    public static final int messageText = R.id.rate_message_text;
    public static final int primaryButton = R.id.rate_primary_button;
    public static final int rateImage = R.id.rate_rate_image;
    public static final int secondaryButton = R.id.rate_secondary_button;
    public static final int suggestImage = R.id.rate_suggest_image;
    public static final int titleText = R.id.rate_title_text;
    public static final int pattern_tip_button = R.id.pattern_tip_button;
    public static final int pattern_tip_text = R.id.pattern_tip_text;
}
