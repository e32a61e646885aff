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

import core.ads.ui.common.AdCommon;
import core.ads.ui.dialog.IntroDialog;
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
        return (IntroDialog) ShadowDialog.getShownDialogs().get(0);
    }

    private static String introText() {
        Dialog intro = intro();
        assertTrue(intro.isShowing());
        return ((TextView) intro.findViewById(R.id.ad_intro_text)).getText().toString();
    }

    private static String message() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRetryThatFailsTooOffersTheUnlockWhichRewards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedActivity.class)
                .putExtra("LoadText", "Loading stickers").putExtra("unit", AdCommon.UnitType.Sticker);
        Activity activity = Robolectric.buildActivity(RewardedActivity.class, intent).setup().get();
        assertEquals("Loading stickers", introText());
        IntroDialog intro = intro();
        assertEquals(activity.getString(R.string.ad_no_video), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(intro.isShowing());
        assertEquals(activity.getString(R.string.ad_retry_message), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutUnitOrTextClosingTheNoVideoDialogReturnsNoReward() {
        Activity activity = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ad_loading), introText());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
