/*
 * Constant aliases for the settings module's layout resource ids, gathered so screens name them
 * through one class instead of R directly; the values are whatever R holds.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * Layouts of the settings screens.
 */
public final class LayoutRes {

    public static final int activityFeedback = R.layout.setting_activity_feedback;
    public static final int activitySetting = R.layout.setting_activity_setting;
    public static final int activitySize = R.layout.setting_activity_size;
    public static final int activityWebView = R.layout.setting_activity_web_view;
    public static final int itemFile = R.layout.setting_item_file;
    public static final int itemSetting = R.layout.setting_item_setting;
    public static final int itemSize = R.layout.setting_item_size;
    public static final int popupFeedback = R.layout.setting_popup_feedback;
}
