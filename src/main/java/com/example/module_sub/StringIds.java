/*
 * Gathers the R.string ids of the pro page under short names, so its texts are named in one place.
 */
package com.example.module_sub;

/**
 * Texts of the holiday pro page.
 */
public final class StringIds {

    public static final int holidayHeader = R.string.sub_holiday_header;
    public static final int oneTimePriceText = R.string.sub_one_time_price_text;
    /**
     * option1 to option6 are six separate fields with no array joining them, so code that fills a
     * list from them must name each one.
     */
    public static final int option1 = R.string.sub_option1;
    public static final int option2 = R.string.sub_option2;
    public static final int option3 = R.string.sub_option3;
    public static final int option4 = R.string.sub_option4;
    public static final int option5 = R.string.sub_option5;
    public static final int option6 = R.string.sub_option6;
    public static final int perMonth = R.string.sub_per_month;
    public static final int promoMessage = R.string.sub_promo_message;
    public static final int purchaseUnavailable = R.string.sub_purchase_unavailable;
}
