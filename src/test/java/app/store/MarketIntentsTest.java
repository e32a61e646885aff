/*
 * Checks the fallback chain in MarketIntents.openStore by capturing the activity it starts on the
 * Robolectric application. With no Play Store and activity checking off, a generic market: intent
 * with no package is started. With checking on and only a browser resolving the web intent, the
 * https store page is opened instead. Once the Play Store package is installed, the market: intent
 * is pinned to that package.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.lib.app.core.util.PlayStoreConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opened from the application context, as the house ad opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketIntentsTest {

    /**
     * Takes the next intent the shadow application recorded. Each read consumes one intent, so
     * every openStore call here is paired with exactly one read.
     */
    private static Intent opened(Context context) {
        MarketIntents.openStore(context, "x.y");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openStoreTriesThePlayAppThenAnyMarketThenTheWeb() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(MarketIntents.isPackageInstalled(context, PlayStoreConstants.PLAY_STORE_PACKAGE));
        // A null package name is answered false rather than throwing.
        assertFalse(MarketIntents.isPackageInstalled(context, null));
        Intent market = opened(context);
        assertEquals(Uri.parse("market://details?id=x.y"), market.getData());
        // With no package set, any app that handles market: links may take the intent.
        assertNull(market.getPackage());

        // With checking on, starting an intent that nothing resolves fails, so the market: intent
        // is refused and openStore has to fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        // The browser is registered for the exact intent that buildWebStoreIntent returns, so this
        // check follows that builder if the web address changes.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(MarketIntents.buildWebStoreIntent("x.y"), browser);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=x.y"), opened(context).getData());

        PackageInfo play = new PackageInfo();
        play.packageName = PlayStoreConstants.PLAY_STORE_PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(play);
        assertTrue(MarketIntents.isPackageInstalled(context, PlayStoreConstants.PLAY_STORE_PACKAGE));
        // Checking is switched off because the installed PackageInfo declares no activity for the
        // pinned intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent store = opened(context);
        assertEquals(PlayStoreConstants.PLAY_STORE_PACKAGE, store.getPackage());
        assertEquals(Uri.parse("market://details?id=x.y"), store.getData());
    }
}
