/*
 * Covers two settings sub-screens and how their choices show up back in the settings list. The
 * language test picks the entry at the index of PatternCatalog.devalue in LanguageActivity.codes.
 * It checks the stored value, the label in settings row 1 and the checked position on a fresh
 * screen. The save-path test makes folders under external storage, browses in and back, and
 * selects one. It checks the stored path and, with SDK_INT forced to Android 9, the third settings
 * row. Both tests change static state, which restore() puts back after each test.
 */
package com.example.module_setting;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import app.base.activity.PatternCatalog;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndSavePathTest {
    /**
     * Captured per test instance, before any test fakes the SDK level, so restore() can put it
     * back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Choosing a language writes into the static PatternCatalog.info; resetting it to the JVM
        // default keeps later tests from seeing that choice.
        PatternCatalog.info = Locale.getDefault().getLanguage();
    }

    /**
     * Reads a settings row's value text, reusing SettingActivityTest's lookup, which forces a
     * layout first.
     */
    private static String value(SettingActivity settings, int position) {
        return ((TextView) SettingActivityTest.row(settings, position).findViewById(IdRes.settingValue)).getText().toString();
    }

    /**
     * RecyclerView creates no view holders until measured and laid out; an exact 1000x2000 size
     * makes findViewHolderForAdapterPosition return the folder rows instead of null.
     */
    private static View folderRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theChosenLanguageIsStoredAndShownInSettings() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_language_list);
        // With no stored choice the list starts checked at position 0.
        assertEquals(0, list.getCheckedItemPosition());
        int german = java.util.Arrays.asList(LanguageActivity.codes).indexOf(PatternCatalog.devalue);
        assertEquals("Deutsch", list.getAdapter().getItem(german));
        // The click finishes the screen; the stored code is read back through getsplocalinfo
        // rather than from the view.
        list.performItemClick(null, german, german);
        assertTrue(activity.isFinishing());
        assertEquals(PatternCatalog.devalue, PatternCatalog.getsplocalinfo(activity));

        assertEquals("Deutsch", value(SettingActivityTest.start(), 1));
        // A freshly started language screen must restore the checked row from storage, here the
        // German index instead of 0.
        assertEquals(german, ((ListView) Robolectric.buildActivity(LanguageActivity.class).setup().get()
                .findViewById(R.id.setting_language_list)).getCheckedItemPosition());
    }

    @Test
    public void theSavePathIsBrowsedStoredAndShownInSettingsBelowAndroid10() {
        File root = Environment.getExternalStorageDirectory();
        // Two folders, one with a child, give rows to tap and a folder to descend into; the
        // asserts expect Alpha at position 0 and Beta at position 1.
        new File(root, "Alpha").mkdirs();
        new File(root, "Beta/Inner").mkdirs();
        SavePathActvity activity = Robolectric.buildActivity(SavePathActvity.class).setup().get();
        TextView path = activity.findViewById(R.id.setting_path_text);
        RecyclerView list = activity.findViewById(R.id.setting_path_list);
        // The browser starts at the external storage root.
        assertEquals(root.getPath(), path.getText().toString());
        View beta = folderRow(list, 1);
        assertEquals("Beta", ((TextView) beta.findViewById(IdRes.fileName)).getText().toString());

        beta.findViewById(IdRes.itemLayout).performClick();
        // Advancing the main looper 300 ms lets work posted by the tap run before the path label
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(new File(root, "Beta").getPath(), path.getText().toString());
        // Inside a subfolder, back moves up one level instead of closing the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(root.getPath(), path.getText().toString());
        folderRow(list, 0).findViewById(IdRes.itemLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Select stores the folder currently shown, Alpha after the tap above, and finishes.
        activity.findViewById(R.id.setting_path_select).performClick();
        assertTrue(activity.isFinishing());
        String alpha = new File(root, "Alpha").getPath();
        assertEquals(alpha, RemoteConfigStore.get(activity, AppUtils.saveKey, AppUtils.savePathKey, ""));

        // below Android 10 the settings list has the save-path row, third, showing the folder
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // Granted before the settings screen starts, so it runs in the faked Android 9 setup with
        // storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = SettingActivityTest.start();
        assertEquals(alpha, value(settings, 2));
        SettingActivityTest.click(settings, 2);
        // Tapping the save-path row opens the folder browser.
        assertEquals(SavePathActvity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
