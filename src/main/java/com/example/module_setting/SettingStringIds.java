/*
 * Constant aliases for string resource ids of the size and feedback screens; LanguageActivity also
 * uses autoLabel as its follow-system row's text.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * Texts of the output size and feedback screens.
 */
public final class SettingStringIds {

    public static final int autoDescription = R.string.setting_auto_description;
    public static final int autoLabel = R.string.setting_auto_label;
    public static final int feedbackTitle = R.string.setting_feedback_title;
    public static final int maxDescription = R.string.setting_max_description;
    public static final int maxLabel = R.string.setting_max_label;
    public static final int mixDescription = R.string.setting_mix_description;
    public static final int mixLabel = R.string.setting_mix_label;
}
