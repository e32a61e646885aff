/*
 * Gathers the R.id ids of the pro page and its dialogs under short names. An id only finds a view
 * through findViewById on the layout that contains that view, so the same constant can give null
 * on another layout.
 */
package com.example.module_sub;

/**
 * View ids of the holiday pro page and its dialogs.
 */
public final class ViewIds {

    /**
     * The fields are sorted by name, not grouped by the layout that holds each view.
     */
    public static final int backButton = R.id.sub_back_button;
    /**
     * Badges come in pairs, each with a view id (badgeOne, badgeTwo) and an image id
     * (badgeImageOne, badgeImageTwo).
     */
    public static final int badgeImageOne = R.id.sub_badge_image_one;
    public static final int badgeImageTwo = R.id.sub_badge_image_two;
    public static final int badgeOne = R.id.sub_badge_one;
    public static final int badgeTwo = R.id.sub_badge_two;
    public static final int bannerImage = R.id.sub_banner_image;
    public static final int bottomImage = R.id.sub_bottom_image;
    public static final int closeButton = R.id.sub_close_button;
    public static final int dialogContent = R.id.sub_dialog_content;
    public static final int dialogTitle = R.id.sub_dialog_title;
    /**
     * Eleven separate ids, digit1 to digit11, with no array joining them; code that walks the
     * digits has to list every field by name.
     */
    public static final int digit1 = R.id.sub_digit1;
    public static final int digit2 = R.id.sub_digit2;
    public static final int digit3 = R.id.sub_digit3;
    public static final int digit4 = R.id.sub_digit4;
    public static final int digit5 = R.id.sub_digit5;
    public static final int digit6 = R.id.sub_digit6;
    public static final int digit7 = R.id.sub_digit7;
    public static final int digit8 = R.id.sub_digit8;
    public static final int digit9 = R.id.sub_digit9;
    public static final int digit10 = R.id.sub_digit10;
    public static final int digit11 = R.id.sub_digit11;
    public static final int extraView = R.id.sub_extra_view;
    public static final int headerText = R.id.sub_header_text;
    /**
     * The one-time offer has three ids (button, price, strike price), and the yearly offer has
     * four (button, original, per-month and strike price).
     */
    public static final int oneTimeButton = R.id.sub_one_time_button;
    public static final int oneTimePrice = R.id.sub_one_time_price;
    public static final int oneTimeStrikePrice = R.id.sub_one_time_strike_price;
    public static final int optionList = R.id.sub_option_list;
    public static final int optionsButton = R.id.sub_options_button;
    public static final int pictureImage = R.id.sub_picture_image;
    public static final int priceNote = R.id.sub_price_note;
    public static final int priceTag = R.id.sub_price_tag;
    public static final int spinnerImage = R.id.sub_spinner_image;
    public static final int successOverlay = R.id.sub_success_overlay;
    public static final int tierView = R.id.sub_tier_view;
    public static final int titleText = R.id.sub_title_text;
    public static final int topImage = R.id.sub_top_image;
    public static final int topLayout = R.id.sub_top_layout;
    public static final int yearOriginal = R.id.sub_year_original;
    public static final int yearPerMonth = R.id.sub_year_per_month;
    public static final int yearStrikePrice = R.id.sub_year_strike_price;
    public static final int yearlyButton = R.id.sub_yearly_button;
}
