/*
 * Maps each step of the rate dialog to string resource ids, one constant per title, message or
 * button. The rate, share and suggest steps each have all three, while the like step has only a
 * title.
 */
package com.app.lib.base;

import mobi.alriro.common.R;

/**
 * Texts of the rate dialog's like, rate, suggest and share steps.
 */
public final class StringIds {

    public static final int likeTitle = R.string.rate_like_title;
    public static final int rateButton = R.string.rate_rate_button;
    public static final int rateMessage = R.string.rate_rate_message;
    public static final int rateTitle = R.string.rate_rate_title;
    public static final int shareButton = R.string.rate_share_button;
    public static final int shareMessage = R.string.rate_share_message;
    public static final int shareTitle = R.string.rate_share_title;
    public static final int suggestButton = R.string.rate_suggest_button;
    public static final int suggestMessage = R.string.rate_suggest_message;
    public static final int suggestTitle = R.string.rate_suggest_title;
}
