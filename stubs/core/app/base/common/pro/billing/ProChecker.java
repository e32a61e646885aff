package core.app.base.common.pro.billing;

import android.content.Context;

/**
 * Stand-in for the billing service's pro state (no store on these machines): the user is pro
 * only after a purchase of the yearly subscription went through PurchaseFlow, which answers
 * unpaid unless a test set it paid. Prices stay unknown (empty,
 * as the pages test them) unless a test sets them.
 */
public class ProChecker {
    public static final String yearlyProductId = "fotocollage_subscribe_oneyear";
    public static String yearlyMonthlyPrice = "";
    public static String yearlyStrikePrice = "";

    public static boolean isProUser(Context context) {
        return PurchaseChecker.isPurchased(yearlyProductId) || PurchaseChecker.isPurchased(PurchaseChecker.oneTimeProductId);
    }
}
