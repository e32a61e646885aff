/*
 * Drives the font store and the font filter against a local CdnServer, which is created before
 * each test and shut down after it. The store test opens FontItemActivity with position 2 and
 * downloads the first English font by tapping its overlay. It waits for a RefreshFont event on the
 * default EventBus, then checks the file, the stored sort JSON, the row labels, the group switch
 * and the result returned on back. The filter tests follow the font count as country and style
 * rows are tapped, reset the filters and open and close the panel. The last test checks that the
 * first group shown follows the stored language.
 */
package com.example.module_shop.shop;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.R;
import com.example.module_shop.shop.activity.FontActivity;
import com.example.module_shop.shop.activity.FontItemActivity;
import com.example.module_shop.shop.adapter.ShopItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.base.activity.PatternCatalog;
import app.shop.CdnServer;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The font store (FontItemActivity) and the font filter (FontActivity) over the bundled font
 * catalog: English (4 fonts, the device's group) and Japanese (1 font).
 */
@RunWith(RobolectricTestRunner.class)
public class FontScreensTest {
    private Application app;
    private CdnServer cdn;
    /**
     * Holds the "type" of every map event posted while the subscriber is registered; the store
     * test waits until it contains RefreshFont.
     */
    private final List<Object> events = new ArrayList<>();

    public class Subscriber {
        @Subscribe
        public void onEvent(Map<String, String> event) {
            events.add(event.get("type"));
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cdn = new CdnServer();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down after every test lets the next test create its own.
        cdn.shutdown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so adapter changes from a tap are bound before the holder is fetched.
     */
    static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fontStoreSwitchesGroupsDownloadsAFontAndAnswersOnBack() throws Exception {
        // The stored sort list starts with Roboto, so the download must add Sail after it, as the
        // JSON check below expects.
        RemoteConfigStore.put(app, "sp_font_sort", "sp_font_sort", "[{\"name\":\"Roboto\",\"hidden\":false}]");
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        FontItemActivity activity = Robolectric.buildActivity(FontItemActivity.class,
                new Intent().putExtra("position", 2)).setup().get();
        RecyclerView labels = activity.findViewById(R.id.label_list);
        RecyclerView fonts = activity.findViewById(R.id.content_list);
        assertEquals(2, labels.getAdapter().getItemCount());
        assertEquals(4, fonts.getAdapter().getItemCount());

        // Sail.otf, the first English font, downloads by a tap on its overlay.
        row(fonts, 0).findViewById(R.id.bannerOverlay).performClick();
        // The download finishes asynchronously; waitFor blocks until the subscriber has seen
        // RefreshFont.
        CdnServer.waitFor(() -> events.contains("RefreshFont"));
        // Unregistered right away so the shared default bus does not keep this subscriber.
        EventBus.getDefault().unregister(subscriber);
        assertTrue(FileUtil.exists("/.font/", "Sail.otf"));
        assertEquals("[{\"name\":\"Roboto\",\"hidden\":false},{\"name\":\"Sail\",\"hidden\":false}]",
                RemoteConfigStore.get(app, "sp_font_sort", "sp_font_sort", ""));
        // The downloaded row's label becomes Use, while the next row still offers Download.
        assertEquals("Use", ((TextView) row(fonts, 0).findViewById(R.id.labelStatusText)).getText().toString());
        assertEquals("Download", ((TextView) row(fonts, 1).findViewById(R.id.labelStatusText)).getText().toString());

        // Tapping the second label swaps the content list to its single font.
        row(labels, 1).performClick();
        assertEquals(1, fonts.getAdapter().getItemCount());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back sets result code 1005, returns the starting position and finishes.
        assertEquals(1005, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontRowTapWithoutNetworkOnlyTellsSo() {
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FontItemActivity activity = Robolectric.buildActivity(FontItemActivity.class).setup().get();
        row((RecyclerView) activity.findViewById(R.id.content_list), 0).performClick();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        // No activity is started; the toast is the only reaction.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fontFilterNarrowsByCountryAndStyleAndResets() {
        FontActivity activity = Robolectric.buildActivity(FontActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_count);
        RecyclerView countries = activity.findViewById(R.id.rc_country);
        RecyclerView styles = activity.findViewById(R.id.rc_font_style);
        RecyclerView selected = activity.findViewById(R.id.rc_select_font);
        assertEquals("Total(4)", count.getText().toString());

        // shopItem is read by reflection because its data is what the count text reports.
        ShopItem shown = ReflectionHelpers.getField(activity, "shopItem");
        // The count goes from 4 to 1 on country row 1, stays 1 on style row 1, and drops to 0 on
        // style row 2.
        row(countries, 1).performClick();
        assertEquals("Total(1)", count.getText().toString());
        assertEquals(1, shown.data.size());
        row(styles, 1).performClick();
        assertEquals("Total(1)", count.getText().toString());
        assertEquals(1, shown.data.size());
        row(styles, 2).performClick();
        assertEquals("Total(0)", count.getText().toString());
        assertEquals(0, shown.data.size());
        assertEquals("Handwriting", ((TextView) row(selected, 1).findViewById(R.id.tv_title)).getText().toString());

        // Reset brings back all four fonts and puts English first in the selected list.
        activity.findViewById(R.id.tv_reset).performClick();
        assertEquals("Total(4)", count.getText().toString());
        assertEquals(4, shown.data.size());
        assertEquals("English", ((TextView) row(selected, 0).findViewById(R.id.tv_title)).getText().toString());

        View overlay = activity.findViewById(R.id.overlay);
        View panel = activity.findViewById(R.id.rl_font_list);
        activity.findViewById(R.id.ll_pop).performClick();
        // Advancing the looper 400 ms lets the work the tap posts finish before the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The open height is 380 dp times AppUtils.density, for example 570 px at a density of
        // 1.5. Closing hides the overlay and sets the height back to the px90 dimension.
        assertEquals((int) (380 * AppUtils.density), panel.getLayoutParams().height);
        activity.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.px90), panel.getLayoutParams().height);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontFilterStartsOnTheChosenLanguagesGroup() {
        // Stores "ja" as the chosen language and calls getsplocalinfo so the static
        // PatternCatalog.info holds it before the screen starts.
        app.getSharedPreferences(PatternCatalog.LANGUAGE_STORE, Context.MODE_PRIVATE).edit()
                .putString(PatternCatalog.LANGUAGE_KEY, "ja").commit();
        PatternCatalog.getsplocalinfo(app);
        try {
            FontActivity activity = Robolectric.buildActivity(FontActivity.class).setup().get();
            assertEquals("Total(1)", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
            RecyclerView countries = activity.findViewById(R.id.rc_country);
            // The chosen group's title is white, and the others are the grey #6A7175.
            assertEquals(Color.WHITE, ((TextView) row(countries, 1).findViewById(R.id.tv_title)).getCurrentTextColor());
            assertEquals(Color.parseColor("#6A7175"), ((TextView) row(countries, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
        } finally {
            // Restored even if an assert fails, because getsplocalinfo changed the static info
            // that other tests read.
            PatternCatalog.info = Locale.getDefault().getLanguage();
        }
    }
}
