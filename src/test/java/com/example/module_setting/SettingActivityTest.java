/*
 * Exercises the settings list one row at a time. Shared helpers start the screen, force the
 * RecyclerView to lay out, click a row's container and idle. The tests then read what was started,
 * toasted or requested. The helpers are package-visible because the language, save-path and size
 * tests reuse them. Positions are fixed indices into the row order in the class comment, so adding
 * or removing a row shifts every test. The static AppUtils.canClick is set to true before and
 * after every test, so no test starts with a value another test left behind.
 */
package com.example.module_setting;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import mobi.alriro.common.Tools;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import base.lib.app.core.panel.InfoPanelView;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;
import base.lib.app.core.pay.check.GoogleChecker;
import midatix.github.com.base_libs.Utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's rows, each tapped as the user would (fotoCollage flavour, Android 15:
 * size, language, rate, feedback, instagram, google, support, privacy, font licence, version).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Idles the main looper first so pending adapter work lands. It then lays the list out at an
     * exact 1000x5000, tall enough for all ten rows to get view holders. A row without a holder
     * would make this return null and throw.
     */
    static View row(SettingActivity activity, int position) {
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row's settingContainer is the view clicked. Idling afterwards lets posted work such as
     * panels or toasts finish before anything is asserted.
     */
    static void click(SettingActivity activity, int position) {
        row(activity, position).findViewById(IdRes.settingContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one started intent, so clicks and reads must alternate. Null means
     * nothing was started.
     */
    private static Intent next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theEditorsSettingsToolOpensTheScreen() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        Tools.click(editor, editor.getString(R.string.setting_tool));
        assertEquals(SettingActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        Application app = RuntimeEnvironment.getApplication();
        // Feedback asks for READ_MEDIA_IMAGES first (see feedbackWaitsForThePermission); granting
        // it up front lets row 3 open FeedbackActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SettingActivity activity = start();
        click(activity, 0);
        assertEquals(SizeActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, 1);
        assertEquals(LanguageActivity.class.getName(), next(activity).getComponent().getClassName());
        // Rows 2 and 5 are skipped here: they show a panel or a toast rather than starting an
        // activity, and their own tests cover them.
        click(activity, 3);
        assertEquals(FeedbackActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, 4);
        Intent instagram = next(activity);
        // The link intent is pinned to the app's package and carries the profile URI.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.parse("http://instagram.com/_u/example_three"), instagram.getData());
        click(activity, 6);
        Intent support = next(activity);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("support.google.com", support.getData().getHost());
        click(activity, 7);
        assertEquals(Uri.parse("https://www.app-two.example/privacypolicy.html"), next(activity).getData());
        click(activity, 8);
        Intent licence = next(activity);
        assertEquals(WebViewActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("https://app-two.example/font_license.html", licence.getStringExtra(WebViewActivity.webUrlKey));

        // the version row shows the app version and ignores taps
        assertEquals(AppUtils.appVersion, ((TextView) row(activity, 9).findViewById(IdRes.settingValue)).getText().toString());
        // The tap is still made, to prove the version row starts nothing.
        click(activity, 9);
        assertNull(next(activity));

        activity.findViewById(IdRes.homeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackWaitsForThePermission() {
        SettingActivity activity = start();
        click(activity, 3);
        // Without the grant, the only started intent is the permission request, which has no
        // component.
        assertNull(next(activity).getComponent());
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aLinkNoAppOpensShowsAToast() {
        // checkActivities(true) makes starting an intent that nothing resolves fail, which drives
        // the screen's open-link failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity activity = start();
        click(activity, 4);
        assertNull(next(activity));
        assertEquals(activity.getString(StringIds.openLinkFailed), ShadowToast.getTextOfLatestToast());
    }

    @Before
    @After
    public void allowClicks() {
        AppUtils.canClick = true;
    }

    @Test
    public void checkGoogleToastsWhenTheServicesAreInstalled() {
        SettingActivity activity = start();
        click(activity, 5);
        // With no services package installed, the check row shows no toast at all.
        assertNull(ShadowToast.getLatestToast());

        PackageInfo gms = new PackageInfo();
        gms.packageName = GoogleChecker.GMS_PACKAGE;
        // Installing a package named GoogleChecker.GMS_PACKAGE is what makes the second tap toast.
        shadowOf(activity.getPackageManager()).installPackage(gms);
        click(activity, 5);
        assertEquals(activity.getString(StringIds.messageCheckGoogle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateShowsTheInfoPanelAndBackClosesItThenTheScreen() {
        SettingActivity activity = start();
        FrameLayout container = activity.findViewById(IdRes.fragmentContainer);
        click(activity, 2);
        // Rate adds an InfoPanelView to the fragment container instead of starting an activity.
        assertTrue(container.getChildAt(0) instanceof InfoPanelView);

        // The first back only removes the panel. The second, with nothing shown, finishes the
        // screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, container.getChildCount());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
