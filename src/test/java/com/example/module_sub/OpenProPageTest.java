/*
 * Checks where AppUtils.openProPage leads from the editor's PRO tool and from the settings pro
 * card. While a promotion window includes the current time the holiday page opens; otherwise the
 * regular BuyProActivity does; both are started for a result with request code 5510. promotion
 * writes that window into remote config before the screens are built. reset runs before and after
 * every test to put back the monthly price, flavor, click gate, paid flag and purchase set.
 */
package com.example.module_sub;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_setting.IdRes;
import com.example.module_setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import mobi.alriro.common.Tools;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import app.collage.main.ui.ToolKeys;
import app.unzip.ConfigKeys;
import core.app.base.common.pro.billing.ProChecker;
import core.app.base.common.pro.billing.PurchaseChecker;
import core.app.base.common.pro.billing.PurchaseFlow;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.fotocollage.BuyProActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppUtils.openProPage from the editor's PRO tool and the settings' pro card.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenProPageTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Captured when the test instance is made so reset can undo the flavor change in the settings
     * test.
     */
    private final String flavor = AppUtils.appFlavor;
    private ActivityController<TemplateCollageActivity> controller;

    /**
     * Running the same reset before and after each test leaves the statics clean on the way in and
     * on the way out.
     */
    @Before
    @After
    public void reset() {
        ProChecker.yearlyMonthlyPrice = "";
        AppUtils.appFlavor = flavor;
        AppUtils.canClick = true;
        PurchaseFlow.setPaidForTest(false);
        ReflectionHelpers.<Set<?>>getStaticField(PurchaseChecker.class, "purchased").clear();
    }

    /**
     * The start is always a day ago; a running promotion ends a day ahead, a stopped one ended a
     * second ago.
     */
    private static void promotion(boolean running) {
        long now = System.currentTimeMillis();
        RemoteConfigStore.put(RuntimeEnvironment.getApplication(), "remote_config", ConfigKeys.promotionStart, now - DAY);
        RemoteConfigStore.put(RuntimeEnvironment.getApplication(), "remote_config", ConfigKeys.promotionEnd, running ? now + DAY : now - 1000);
    }

    /**
     * Reads the next activity started for a result and expects the holiday page with request code
     * 5510.
     */
    private static void assertOpenedTheHolidayPage(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(BuyProHolidayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5510, started.requestCode);
    }

    @Test
    public void theEditorsProToolOpensTheHolidayPageDuringThePromotion() {
        promotion(true);
        controller = Robolectric.buildActivity(TemplateCollageActivity.class).setup();
        TemplateCollageActivity editor = controller.get();
        Tools.click(editor, ToolKeys.PRO_TOOL);
        assertOpenedTheHolidayPage(editor);
        // The Pro tool, the last one, shows the lock while the user is not pro.
        RecyclerView toolbar = editor.findViewById(R.id.collage_toolbar);
        // The Pro tool is the adapter's last position; the toolbar must be laid out for its holder
        // to be found.
        View pro = toolbar.findViewHolderForAdapterPosition(toolbar.getAdapter().getItemCount() - 1).itemView;
        assertEquals(R.drawable.tool_lock, shadowOf(((ImageView) pro.findViewById(R.id.tool_icon)).getDrawable()).getCreatedFromResId());
        // Opening the page from the editor sets fade_in as the enter transition.
        assertEquals(midatix.github.com.base_libs.R.anim.fade_in, shadowOf(editor).getPendingTransitionEnterAnimationResourceId());

        // a second tap within half a second opens nothing
        pro.performClick();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // Back from a paid purchase, the Pro tool shows its own icon.
        PurchaseFlow.setPaidForTest(true);
        // With the paid flag set, this one-time in-app purchase makes ProChecker treat the user as
        // pro.
        PurchaseFlow.purchase(editor, PurchaseChecker.oneTimeProductId, "inapp", new PurchaseFlow.Callback() {
            public void onCancel() {
            }

            public void onSuccess() {
            }
        });
        // Pausing and resuming makes the editor check the pro state again; idling runs the work
        // that resume posts.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again because rebinding may put the tool in a different view.
        pro = toolbar.findViewHolderForAdapterPosition(toolbar.getAdapter().getItemCount() - 1).itemView;
        assertEquals(R.drawable.tool_pro, shadowOf(((ImageView) pro.findViewById(R.id.tool_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void outsideAPromotionTheProToolOpensTheProPageWhosePurchaseReturnsTheShopResult() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        Tools.click(editor, ToolKeys.PRO_TOOL);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BuyProActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5510, started.requestCode);
        assertEquals(midatix.github.com.base_libs.R.anim.fade_in, shadowOf(editor).getPendingTransitionEnterAnimationResourceId());

        // Set before the page is built so the yearly price can show on it.
        ProChecker.yearlyMonthlyPrice = "$1.99";
        BuyProActivity page = Robolectric.buildActivity(BuyProActivity.class, started.intent).setup().get();
        // no countdown: with no promotion end set, the holiday page would close itself
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown's container and the header are both hidden on the regular page.
        assertEquals(View.GONE, ((View) page.findViewById(ViewIds.digit1).getParent()).getVisibility());
        assertEquals(View.GONE, page.findViewById(ViewIds.headerText).getVisibility());
        // While unpaid the tap neither closes the page nor makes the user pro.
        page.findViewById(ViewIds.yearlyButton).performClick();
        assertFalse(page.isFinishing());
        assertFalse(ProChecker.isProUser(page));

        PurchaseFlow.setPaidForTest(true);
        page.findViewById(ViewIds.yearlyButton).performClick();
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.successOverlay).getVisibility());
        // Closing the success dialog finishes the page with AppUtils.requestCodeShop as its
        // result.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.closeButton).performClick();
        assertTrue(page.isFinishing());
        assertEquals(AppUtils.requestCodeShop, shadowOf(page).getResultCode());
    }

    @Test
    public void theSettingsProCardOpensTheFlavoursPage() {
        // With the promotion over, the card opens the regular BuyProActivity.
        promotion(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(IdRes.cardLayout).performClick();
        assertEquals(BuyProActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The first tap shut the click gate, so without reopening it this second tap would be
        // ignored.
        AppUtils.canClick = true;
        AppUtils.appFlavor = AppUtils.collageMakerName;
        promotion(true);
        settings.findViewById(IdRes.cardLayout).performClick();
        assertOpenedTheHolidayPage(settings);
        // Unlike the editor, settings sets no enter animation, so the pending id is 0.
        assertEquals(0, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
    }
}
