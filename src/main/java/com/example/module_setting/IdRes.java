/*
 * Copies view ids from the shared R class into constants named for the settings screens, so that
 * code refers to IdRes rather than R. The rows are sorted by constant name, not by screen, and
 * each value is taken from R once, when the class loads.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * View ids of the settings screens.
 */
public final class IdRes {

    public static final int backButton = R.id.setting_back_button;
    public static final int backIcon = R.id.setting_back_icon;
    public static final int cancelButton = R.id.setting_cancel_button;
    /**
     * cardLayout maps to the pro card id, which differs from settingCard below.
     */
    public static final int cardLayout = R.id.setting_pro_card;
    public static final int contentLayout = R.id.setting_content_layout;
    public static final int contentRoot = R.id.setting_content_root;
    /**
     * feedbackInput and inputEdit are two distinct edit-view ids, so each lookup must use the one
     * that matches its layout.
     */
    public static final int feedbackInput = R.id.setting_feedback_input;
    public static final int fileName = R.id.setting_file_name;
    public static final int fileTypeIcon = R.id.setting_file_type_icon;
    public static final int fileView = R.id.setting_file_view;
    public static final int folderView = R.id.setting_folder_view;
    public static final int fragmentContainer = R.id.setting_fragment_container;
    public static final int headerImage = R.id.setting_header_image;
    public static final int headerText = R.id.setting_header_text;
    public static final int homeButton = R.id.setting_home_button;
    public static final int inputEdit = R.id.setting_input_edit;
    public static final int itemBackground = R.id.setting_item_background;
    public static final int itemLayout = R.id.setting_item_layout;
    public static final int logoImage = R.id.setting_logo_image;
    public static final int panelLayout = R.id.setting_panel_layout;
    public static final int popupContent = R.id.setting_popup_content;
    public static final int proImage = R.id.setting_pro_image;
    public static final int recyclerView = R.id.setting_recycler_view;
    public static final int rootLayout = R.id.setting_root_layout;
    public static final int sendButton = R.id.setting_send_button;
    /**
     * The settingArrow to settingValue rows are the parts of one settings row; settingTitle maps
     * to setting_item_title.
     */
    public static final int settingArrow = R.id.setting_arrow;
    public static final int settingBadge = R.id.setting_badge;
    public static final int settingCard = R.id.setting_card;
    public static final int settingContainer = R.id.setting_container;
    public static final int settingIcon = R.id.setting_icon;
    public static final int settingSeparator = R.id.setting_separator;
    public static final int settingTitle = R.id.setting_item_title;
    public static final int settingValue = R.id.setting_value;
    /**
     * The size rows name the views of the size list and its entries.
     */
    public static final int sizeCheck = R.id.setting_size_check;
    public static final int sizeDescription = R.id.setting_size_description;
    public static final int sizeDivider = R.id.setting_size_divider;
    public static final int sizeList = R.id.setting_size_list;
    public static final int sizeTitle = R.id.setting_size_title;
    public static final int submitButton = R.id.setting_submit_button;
    /**
     * titleText maps to setting_title, which is a different view from settingTitle's
     * setting_item_title.
     */
    public static final int titleText = R.id.setting_title;
    /**
     * webBackIcon and webView belong to the web page screen, apart from the general backIcon.
     */
    public static final int webBackIcon = R.id.setting_web_back_icon;
    public static final int webView = R.id.setting_web_view;
}
