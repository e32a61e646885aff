/*
 * Builds intents that open an app's store listing and launches the best one available. openStore
 * checks whether the store package from PlayStoreConstants is installed and, if so, targets it
 * directly. Otherwise it sends a market-scheme view intent with no target package. If starting
 * either one throws, it falls back to the web listing, and a failure there is dropped without
 * notice. Every intent carries FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity can
 * start it.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import base.lib.app.core.util.PlayStoreConstants;

public class MarketIntents {
    public static Intent buildWebStoreIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A null name counts as not installed, and so does a NameNotFoundException from the package
     * manager.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return Boolean.FALSE;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info != null;
    }

    public static Intent buildMarketIntent(String packageName) {
        // Unlike buildPlayStoreIntent, this sets no target package, so any app that handles the
        // market scheme may respond.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openStore(Context context, String packageName) {
        try {
            // The result is never null, since isPackageInstalled returns either Boolean.FALSE or a
            // boxed comparison, so unboxing it below can't throw.
            Boolean installed = isPackageInstalled(context, PlayStoreConstants.PLAY_STORE_PACKAGE);
            Intent intent;
            if (installed) {
                intent = buildPlayStoreIntent(packageName);
                context.startActivity(intent);
                return;
            }

            intent = buildMarketIntent(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no activity handles the chosen intent or startActivity throws for some
            // other reason.
            try {
                context.startActivity(buildWebStoreIntent(packageName));
            } catch (Throwable t) {
            }
        } catch (Throwable e) {
            // Throwables that are not Exceptions get the same web fallback.
            try {
                context.startActivity(buildWebStoreIntent(packageName));
            } catch (Throwable t) {
            }
        }
    }

    public static Intent buildPlayStoreIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        // Play Store Package Name
        intent.setPackage(PlayStoreConstants.PLAY_STORE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
