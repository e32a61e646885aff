package core.app.base.common.pro.billing;

import android.app.Activity;

/**
 * Stand-in for the billing service's purchase flow: every purchase is cancelled, unless a test
 * has called setPaidForTest(true), in which case it succeeds and is recorded.
 */
public class PurchaseFlow {
    private static boolean paid;

    public interface Callback {
        void onCancel();

        void onSuccess();
    }

    /**
     * For tests only: makes the following purchases succeed (true) or be cancelled (false).
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void purchase(Activity activity, String productId, String type, Callback callback) {
        if (paid) {
            PurchaseChecker.purchased.add(productId);
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }
}
