/*
 * Runs RewardedActivity where the rewarded load fails. The activity reads its ad unit from the
 * config store by the "unit" extra, logs that unit, and shows an IntroDialog with the "LoadText"
 * extra or the default loading text. After the failure it shows an AlertDialog. Retrying from
 * there fails again and leads to a retry message, whose positive button finishes with RESULT_OK.
 * The negative button on the first dialog finishes with RESULT_CANCELED.
 */
package com.elnoria.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import core.ads.base.AdConfig;
import core.ads.ui.common.AdCommon;
import core.ads.ui.dialog.IntroDialog;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rewarded screen with the stand-in ads, which never fill.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedActivityTest {

    private static IntroDialog intro() {
        // The intro is the first dialog each test shows, and the alert dialogs come after it, so
        // index 0 is always the intro.
        return (IntroDialog) ShadowDialog.getShownDialogs().get(0);
    }

    private static String introText() {
        Dialog intro = intro();
        assertTrue(intro.isShowing());
        // Checks that the intro is still up before reading its text.
        return ((TextView) intro.findViewById(R.id.ad_intro_text)).getText().toString();
    }

    private static String message() {
        // By the time this is called, the latest dialog is always one of the activity's
        // AlertDialogs.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * The reward ad unit of the sticker placement and of the others, in the ads config.
     */
    private static void adUnits() {
        RemoteConfigStore.put(RuntimeEnvironment.getApplication(), AdConfig.STORE, "RewardSticker", "unit-sticker");
        RemoteConfigStore.put(RuntimeEnvironment.getApplication(), AdConfig.STORE, "Reward_Other", "unit-other");
    }

    private static boolean logged(String unit) {
        // The log line starts with the unit value, so a prefix match shows which config key the
        // activity read.
        return ShadowLog.getLogsForTag("FotoCollage").stream().anyMatch(line -> line.msg.startsWith(unit));
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the work posted by the click run, such as the next failed load and the
        // dialog that follows it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRetryThatFailsTooOffersTheUnlockWhichRewards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedActivity.class)
                .putExtra("LoadText", "Loading stickers").putExtra("unit", AdCommon.UnitType.Sticker);
        adUnits();
        Activity activity = Robolectric.buildActivity(RewardedActivity.class, intent).setup().get();
        // The Sticker unit type reads the "RewardSticker" key.
        assertTrue(logged("unit-sticker"));
        assertEquals("Loading stickers", introText());
        IntroDialog intro = intro();
        // The failed load shows the no-video dialog while the intro is still open.
        assertEquals(activity.getString(R.string.ad_no_video), message());
        // Positive on the no-video dialog retries: the intro is dismissed, the retry fails too,
        // and the retry message replaces the first dialog.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(intro.isShowing());
        assertEquals(activity.getString(R.string.ad_retry_message), message());
        // Positive on the retry message unlocks without an ad: the activity finishes with
        // RESULT_OK.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutUnitOrTextClosingTheNoVideoDialogReturnsNoReward() {
        adUnits();
        // Without extras, the activity reads the "Reward_Other" key and shows the default loading
        // string.
        Activity activity = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        assertTrue(logged("unit-other"));
        assertEquals(activity.getString(R.string.ad_loading), introText());
        // Negative on the no-video dialog gives up, and the activity finishes without a reward.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
