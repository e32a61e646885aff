package base.lib.app.core.pay.check;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Google Play services status check (no Google services on these machines):
 * the services count as available when their package is installed on the device.
 */
public class GoogleChecker {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    public interface CheckCallback {
        void onComplete();

        void onFailure();
    }

    public static void checkGoogleStatus(Context context, CheckCallback callback) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            callback.onComplete();
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFailure();
        }
    }
}
