package core.app.base.common.pro.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing service's purchase records: the products bought through PurchaseFlow
 * in this process. Prices stay unknown (empty,
 * as the pages test them) unless a test sets them.
 */
public class PurchaseChecker {
    public static final String oneTimeProductId = "fotocollage_pro_onetime";
    public static String yearlyPrice = "";
    public static String oneTimeStrikePrice = "";
    static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }
}
