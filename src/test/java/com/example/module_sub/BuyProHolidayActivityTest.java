/*
 * Checks the holiday pro page against values written to the remote_config store before each start,
 * covering the header, the remote banner, the sale countdown and the close when the sale is over.
 * start() builds the page and drains the main looper. Tests then poll with short sleeps and more
 * idling where results arrive after background work. Prices placed in the ProChecker and
 * PurchaseChecker statics decide the price badges, and the PurchaseFlow paid flag decides whether
 * a yearly tap succeeds. resetBilling tears the page down and restores every static the tests
 * change.
 */
package com.example.module_sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.shop.BannerLoader;
import app.unzip.BannerCache;
import app.unzip.ConfigKeys;
import core.app.base.common.pro.billing.ProChecker;
import core.app.base.common.pro.billing.PurchaseChecker;
import core.app.base.common.pro.billing.PurchaseFlow;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The holiday pro page with the billing stand-in: unpaid unless the test itself sets paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProHolidayActivityTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Captured when the test instance is made so resetBilling can restore it after a test points
     * the loader at MockWebServer.
     */
    private final String baseUrl = BannerLoader.baseUrl;
    private ActivityController<BuyProHolidayActivity> controller;

    @Before
    public void endTheSaleTomorrowAndAHalf() {
        // The end is now plus 1.5 days plus one minute, 129,660,000 ms ahead, which the countdown
        // shows as 01 days and 12 hours; the extra minute keeps the hours at 12 while the test
        // runs.
        remoteConfig(ConfigKeys.endTimeKey, System.currentTimeMillis() + DAY + DAY / 2 + 60 * 1000L);
    }

    @After
    public void resetBilling() {
        // Tests that never call start leave controller null; otherwise the page is taken through
        // pause, stop and destroy before the statics are reset.
        if (controller != null) controller.pause().stop().destroy();
        PurchaseFlow.setPaidForTest(false);
        ReflectionHelpers.<Set<?>>getStaticField(PurchaseChecker.class, "purchased").clear();
        // Empty strings stand for no known price, the state the page treats as prices still
        // loading.
        ProChecker.yearlyMonthlyPrice = "";
        ProChecker.yearlyStrikePrice = "";
        PurchaseChecker.yearlyPrice = "";
        PurchaseChecker.oneTimeStrikePrice = "";
        BannerLoader.baseUrl = baseUrl;
        // Drops the cached banner so a later test does not find it already loaded.
        BannerCache.getInstance().remove("banner/holiday.png");
    }

    /**
     * Writes one key into the remote_config store of the application context, which the page reads
     * when it starts.
     */
    private static void remoteConfig(String key, Object value) {
        RemoteConfigStore.put(RuntimeEnvironment.getApplication(), "remote_config", key, value);
    }

    /**
     * setup() runs create, start and resume; idling the main looper then runs the tasks those
     * steps posted.
     */
    private BuyProHolidayActivity start() {
        controller = Robolectric.buildActivity(BuyProHolidayActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRemoteHeaderBannerCountdownAndWaitsForPrices() throws Exception {
        // The app's start-up version check runs first, before the server below is set.
        shadowOf(Looper.getMainLooper()).idle();
        MockWebServer server = new MockWebServer();
        Context app = RuntimeEnvironment.getApplication();
        // The response body is a real PNG from the app's resources, so the page gets image bytes
        // it can load.
        byte[] png = IOUtils.toByteArray(app.getResources().openRawResource(DrawableIds.topIcon));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.start();
        // The trailing slash makes base plus banner/holiday.png request the path
        // /banner/holiday.png checked below.
        BannerLoader.baseUrl = server.url("/").toString();
        remoteConfig(ConfigKeys.headerKey, "Happy father's day, 50% off");
        remoteConfig(ConfigKeys.remoteUrlKey, "banner/holiday.png");

        BuyProHolidayActivity activity = start();
        // The header shows the holidayHeader string resource rather than the remote header value
        // written above.
        assertEquals(app.getString(StringIds.holidayHeader), text(activity, ViewIds.headerText));
        // Waits up to ten seconds for the page to fetch its banner.
        RecordedRequest banner = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/banner/holiday.png", banner.getPath());
        // Polls for at most 100 rounds of 30 ms, about three seconds, until the second day digit
        // is filled.
        for (int i = 0; i < 100 && text(activity, ViewIds.digit2).isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01", text(activity, ViewIds.digit1) + text(activity, ViewIds.digit2));
        assertEquals("12", text(activity, ViewIds.digit4) + text(activity, ViewIds.digit5));
        for (int i = 0; i < 100 && BannerCache.getInstance().get("banner/holiday.png") == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cache maps the relative banner path to its full URL.
        assertEquals(BannerLoader.baseUrl + "banner/holiday.png", BannerCache.getInstance().get("banner/holiday.png"));
        server.shutdown();

        // no prices yet: both badges play the loading animation, and buying is refused
        assertEquals(View.GONE, activity.findViewById(ViewIds.badgeOne).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.badgeImageOne).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.badgeImageTwo).getVisibility());
        // Tapping yearly without prices only shows the purchaseUnavailable toast and leaves the
        // success overlay hidden.
        activity.findViewById(ViewIds.yearlyButton).performClick();
        assertEquals(app.getString(StringIds.purchaseUnavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(ViewIds.successOverlay).getVisibility());

        activity.findViewById(ViewIds.optionsButton).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The options dialog lists six entries.
        assertEquals(6, ((ListView) options.findViewById(ViewIds.optionList)).getAdapter().getCount());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSaleEndingClosesThePage() throws Exception {
        // An end time one second in the past makes the page close itself soon after it starts.
        remoteConfig(ConfigKeys.endTimeKey, System.currentTimeMillis() - 1000);
        BuyProHolidayActivity activity = start();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidYearlyPurchaseCelebratesAndTheCloseReturnsTheShopResult() {
        // the store knows the yearly product's prices only
        ProChecker.yearlyMonthlyPrice = "$1.99";
        ProChecker.yearlyStrikePrice = "$3.99";
        PurchaseChecker.yearlyPrice = "$23.88";
        BuyProHolidayActivity activity = start();
        // The monthly price is shown as the price followed by " / month".
        assertEquals("$1.99 / month", text(activity, ViewIds.yearPerMonth));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.badgeOne).getVisibility());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts the content layers now so a view added over the page after the purchase can be
        // detected.
        int layers = content.getChildCount();

        // While unpaid, the yearly tap shows no dialog and leaves the user not pro.
        activity.findViewById(ViewIds.yearlyButton).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ProChecker.isProUser(activity));

        PurchaseFlow.setPaidForTest(true);
        // With the paid flag set the same tap makes the user pro, shows the success overlay, adds
        // a layer over the page and opens the thank-you dialog.
        activity.findViewById(ViewIds.yearlyButton).performClick();
        assertTrue(ProChecker.isProUser(activity));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.successOverlay).getVisibility());
        assertTrue("fireworks over the page", content.getChildCount() > layers);
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("Thank you Pro is unlocked", ((TextView) promo.findViewById(ViewIds.dialogContent)).getText().toString());

        // Closing the dialog dismisses it and finishes the page with AppUtils.requestCodeShop as
        // its result.
        promo.findViewById(ViewIds.closeButton).performClick();
        assertFalse(promo.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(AppUtils.requestCodeShop, shadowOf(activity).getResultCode());
    }
}
