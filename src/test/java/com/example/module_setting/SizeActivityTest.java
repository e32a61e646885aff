/*
 * Checks the output-size screen. Only the stored mode's row shows a check mark. A tap stores the
 * mode and its pixel size in RemoteConfigStore and finishes the screen. A new screen reads the
 * stored mode back. Position 1 stores maxMode with maxBitmapSizeLarge; position 2 stores
 * maxBitmapSize, and the settings size row then shows the mixLabel string.
 */
package com.example.module_setting;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SizeActivityTest {

    /**
     * Idles, then lays the list out at an exact 1000x2000 so view holders exist for the rows read
     * below.
     */
    private static RecyclerView list(SizeActivity activity) {
        RecyclerView list = activity.findViewById(IdRes.sizeList);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static int checkVisibility(RecyclerView list, int position) {
        // Checked rows are VISIBLE and the others GONE, not INVISIBLE.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(IdRes.sizeCheck).getVisibility();
    }

    @Test
    public void aTapStoresTheModeAndItsSizeAndTheNextStartChecksIt() {
        SizeActivity activity = Robolectric.buildActivity(SizeActivity.class).setup().get();
        RecyclerView list = list(activity);
        // With nothing stored, position 0 carries the check.
        assertEquals(View.VISIBLE, checkVisibility(list, 0));
        assertEquals(View.GONE, checkVisibility(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(AppUtils.maxMode, RemoteConfigStore.get(activity, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, ""));
        assertEquals(AppUtils.maxBitmapSizeLarge, RemoteConfigStore.get(activity, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE_INT, 0));

        // A second screen must read the stored OUTSIZE and move the check to position 1.
        list = list(Robolectric.buildActivity(SizeActivity.class).setup().get());
        assertEquals(View.GONE, checkVisibility(list, 0));
        assertEquals(View.VISIBLE, checkVisibility(list, 1));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The value is read through the first activity's context, which sees the value the second
        // screen wrote.
        assertEquals(AppUtils.maxBitmapSize, RemoteConfigStore.get(activity, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE_INT, 0));
        // the settings row names the stored mode
        View sizeRow = SettingActivityTest.row(SettingActivityTest.start(), 0);
        assertEquals(activity.getString(SettingStringIds.mixLabel), ((TextView) sizeRow.findViewById(IdRes.settingValue)).getText().toString());
    }
}
