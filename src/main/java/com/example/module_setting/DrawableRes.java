/*
 * Re-exports drawable ids from the shared R class under the names the settings code uses. Each
 * constant is assigned from R once, when the class loads, and the rows are sorted by name rather
 * than grouped by screen.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * Icons of the settings screens.
 */
public final class DrawableRes {

    /**
     * backIconDark and darkBackIcon hold the same resource, so either name gives the same icon.
     */
    public static final int backIconDark = R.drawable.setting_back_dark;
    public static final int checkIconDark = R.drawable.setting_check_dark;
    public static final int darkBackIcon = R.drawable.setting_back_dark;
    /**
     * Despite its name, this points at the folder drawable, not a file icon.
     */
    public static final int fileIcon = R.drawable.setting_folder;
    public static final int iconCheckGoogle = R.drawable.setting_icon_check_google;
    public static final int iconFeedback = R.drawable.setting_icon_feedback;
    public static final int iconFont = R.drawable.setting_icon_font;
    public static final int iconHeader = R.drawable.setting_icon_header;
    public static final int iconInstagram = R.drawable.setting_icon_instagram;
    public static final int iconLanguage = R.drawable.setting_icon_language;
    public static final int iconLogo = R.drawable.setting_icon_logo;
    public static final int iconPrivacy = R.drawable.setting_icon_privacy;
    public static final int iconPro = R.drawable.setting_icon_pro;
    /**
     * iconProBadge is a separate drawable from iconPro, not a scaled form of it.
     */
    public static final int iconProBadge = R.drawable.setting_icon_pro_badge;
    public static final int iconRate = R.drawable.setting_icon_rate;
    public static final int iconSavePath = R.drawable.setting_icon_save_path;
    public static final int iconSize = R.drawable.setting_icon_size;
    public static final int iconSupport = R.drawable.setting_icon_support;
    public static final int ttfIcon = R.drawable.setting_icon_ttf;
}
