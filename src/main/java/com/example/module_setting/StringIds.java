/*
 * Constant aliases for the settings screen's string resource ids, from the header and row titles
 * to the Google-check message and the link-failure text. They are gathered so the screen's code
 * names them through one class.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * Texts of the settings screen.
 */
public final class StringIds {

    /**
     * The app-wide name string, the only entry here not taken from a setting_ resource.
     */
    public static final int appName = R.string.app_name;
    public static final int headerLabel = R.string.setting_header;
    public static final int labelCheckGoogle = R.string.setting_label_check_google;
    public static final int labelFeedback = R.string.setting_label_feedback;
    public static final int labelFontLicense = R.string.setting_label_font_license;
    public static final int labelInstagram = R.string.setting_label_instagram;
    public static final int labelLanguage = R.string.setting_label_language;
    public static final int labelPrivacy = R.string.setting_label_privacy;
    public static final int labelRate = R.string.setting_label_rate;
    public static final int labelSavePath = R.string.setting_label_save_path;
    public static final int labelSize = R.string.setting_label_size;
    public static final int labelSupport = R.string.setting_label_support;
    public static final int labelVersion = R.string.setting_label_version;
    public static final int messageCheckGoogle = R.string.setting_message_check_google;
    public static final int openLinkFailed = R.string.setting_open_link_failed;
}
