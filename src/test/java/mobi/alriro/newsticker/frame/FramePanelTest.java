/*
 * Exercises the editor's frame panel: picking, previewing, clearing and confirming frames, the pro
 * page for a pro frame, localised tab names, and the phone layout's listener calls. Frames are
 * checked by drawing the frame layer alone into a 360x360 bitmap and reading pixels. The frame
 * cache and the selected-frame mark are statics, so tearDown clears them between tests.
 */
package mobi.alriro.newsticker.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.unzip.ConfigKeys;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import app.collage.main.ui.ToolKeys;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.newsticker.frame.listener.FrameActionListener;
import com.example.module_sub.BuyProHolidayActivity;
import sticker.app.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's frame tool over the bundled frames: classic (classic1, one piece over the whole
 * picture; classic2, pro, four corner pieces) and party.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramePanelTest {

    @After
    public void tearDown() {
        // Without this reset, a later test would see this test's cached frames and its selected
        // mark.
        FrameDataCache.frameCaches = null;
        FramePageView.selectedOnly = null;
    }

    /**
     * The item of the page in view.
     */
    private static View frame(FramePanel panel, int item) {
        // The 50 ms idle lets the pager settle. The page in view is the one whose left edge equals
        // the pager's scroll position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            View page = panel.viewPager.getChildAt(i);
            if (page.getLeft() == panel.viewPager.getScrollX()) {
                RecyclerView grid = page.findViewById(R.id.frame_recycler);
                // Returns null if the item is not bound; the items used here are in the first row.
                return grid.findViewHolderForAdapterPosition(item).itemView;
            }
        }
        throw new AssertionError("no page in view");
    }

    private static int pixel(MyFramelayout layer, int x, int y) {
        // Only the frame pieces are drawn, so pixels outside them stay 0 (fully transparent).
        Bitmap bitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        layer.drawFrames(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void pickedFramesPiecesAreDrawnOverThePictureAndClearRemovesThem() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tools.click(editor, editor.getString(R.string.frame_tool));
        FramePanel panel = (FramePanel) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        MyFramelayout layer = editor.findViewById(R.id.frame_layer);
        TabLayout tabs = panel.findViewById(R.id.frame_tabs);
        // The two bundled categories are classic and party.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(1, panel.viewPager.getCurrentItem());
        // Checks the other direction: moving the pager also moves the selected tab.
        panel.viewPager.setCurrentItem(0, false);
        assertEquals(0, tabs.getSelectedTabPosition());

        frame(panel, 0).performClick();
        assertEquals(1, layer.getList().size());
        // classic1 covers the whole picture, so its edge at (180, 5) has the frame colour and the
        // centre (180, 180) is empty.
        assertEquals(Color.parseColor("#ff7043"), pixel(layer, 180, 5));
        assertEquals(0, pixel(layer, 180, 180));
        assertTrue(frame(panel, 0).isSelected());

        // A pro frame is drawn for a look; OK then opens the pro page and keeps the panel.
        frame(panel, 1).performClick();
        // classic2 is made of four corner pieces; opposite corners (40, 40) and (320, 320) are
        // checked.
        assertEquals(4, layer.getList().size());
        assertEquals(Color.parseColor("#29b6f6"), pixel(layer, 40, 40));
        assertEquals(Color.parseColor("#29b6f6"), pixel(layer, 320, 320));
        // Picking a new frame takes the selected mark off the previous one.
        assertFalse(frame(panel, 0).isSelected());
        View settings = panel.findViewById(R.id.frame_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        // A promotion window from 0 to Long.MAX_VALUE is always open, which leads to the holiday
        // pro page. The click gate is reopened because earlier clicks may have closed it.
        RemoteConfigStore.put(editor, "remote_config", ConfigKeys.promotionStart, 0L);
        RemoteConfigStore.put(editor, "remote_config", ConfigKeys.promotionEnd, Long.MAX_VALUE);
        AppUtils.canClick = true;
        panel.findViewById(R.id.frame_confirm).performClick();
        assertEquals(BuyProHolidayActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // After the pro page opens, the frame panel must still be showing.
        assertEquals(panel, ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0));

        // The none tile clears the frame and its mark.
        panel.findViewById(R.id.frame_close).performClick();
        // The close tile clears the layer's list to null, not to an empty list.
        assertNull(layer.getList());
        assertEquals(View.GONE, settings.getVisibility());
        assertFalse(frame(panel, 1).isSelected());

        frame(panel, 0).performClick();
        panel.findViewById(R.id.frame_confirm).performClick();
        // Confirming a free frame closes the panel, keeps one piece and logs a single frame event.
        assertEquals(0, ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildCount());
        assertEquals(1, layer.getList().size());
        assertTrue(ShadowLog.getLogsForTag("FotoCollage").stream().anyMatch(l -> l.msg.equals("[event] Frame classic")));

        // Leaving a later panel by Back, or for another tool, puts the confirmed frame back.
        Tools.click(editor, editor.getString(R.string.frame_tool));
        panel = (FramePanel) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        panel.findViewById(R.id.frame_back).performClick();
        // Back restores the confirmed classic1, a single piece.
        assertEquals(1, layer.getList().size());
        Tools.click(editor, editor.getString(R.string.frame_tool));
        panel = (FramePanel) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        frame(panel, 1).performClick();
        Tools.click(editor, ToolKeys.COLOR);
        // The classic2 preview is dropped when another tool opens, and the confirmed frame
        // returns.
        assertEquals(1, layer.getList().size());

        // None then OK confirms no frame and records no pack.
        Tools.click(editor, editor.getString(R.string.frame_tool));
        panel = (FramePanel) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        panel.findViewById(R.id.frame_close).performClick();
        panel.findViewById(R.id.frame_confirm).performClick();
        assertNull(layer.getList());
        // The event count stays 1, so a confirmed no-frame logs nothing.
        assertEquals(1, ShadowLog.getLogsForTag("FotoCollage").stream().filter(l -> l.msg.equals("[event] Frame classic")).count());
    }

    @Test
    public void partyFrameIsDrawnAndTheCategoryNamesFollowTheLanguage() {
        // The default locale is saved and put back in finally, so a failure cannot leak German
        // into other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
            Tools.click(editor, editor.getString(R.string.frame_tool));
            FramePanel panel = (FramePanel) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
            TabLayout tabs = panel.findViewById(R.id.frame_tabs);
            // The category name is read from the resources for the German locale.
            assertEquals("Klassisch", tabs.getTabAt(0).getText().toString());
            tabs.getTabAt(1).select();
            frame(panel, 0).performClick();
            MyFramelayout layer = editor.findViewById(R.id.frame_layer);
            // The party frame is checked at two opposite points.
            assertEquals(Color.parseColor("#ab47bc"), pixel(layer, 60, 60));
            assertEquals(Color.parseColor("#ab47bc"), pixel(layer, 320, 320));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void phoneLayoutListsTheFirstCategoryInOneRowWithClearAndOk() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // The collagePlayName flavour selects the phone layout; finally restores the default
        // flavour.
        AppUtils.appFlavor = AppUtils.collagePlayName;
        final List<String> calls = new ArrayList<>();
        try {
            FramePanel panel = new FramePanel(editor);
            // Records every listener call as a string, so the order of calls can be asserted in
            // one step.
            panel.setFrameListener(new FrameActionListener() {
                public void onItemClick(int page, int item) { calls.add(page + "," + item); }
                public void close() { calls.add("close"); }
                public void back(int page, int item) { calls.add("back " + page + "," + item); }
                public void cancel() { calls.add("cancel"); }
            });
            editor.showPanel(panel);
            panel.showPages();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView row = panel.findViewById(R.id.frame_recycler);
            // The phone layout shows only the first category, in one row of two items.
            assertEquals(2, row.getChildCount());
            View clear = panel.findViewById(R.id.frame_clear);
            // The clear button is dimmed to 0.2 while no frame is picked and lit to 1 once one is.
            assertEquals(0.2f, clear.getAlpha(), 0f);
            row.getChildAt(1).performClick();
            assertEquals(1f, clear.getAlpha(), 0f);
            clear.performClick();
            assertEquals(0.2f, clear.getAlpha(), 0f);
            panel.findViewById(R.id.frame_ok).performClick();
            // The picked item reports as "0,1", clear as "-1,-1", and OK closes the panel without
            // logging an event.
            assertEquals(List.of("0,1", "-1,-1", "close"), calls);
            assertTrue(ShadowLog.getLogsForTag("FotoCollage").stream().noneMatch(l -> l.msg.equals("[event] Frame classic")));
            // The cleared frame was confirmed: no frame is put back.
            panel.revertSelection();
            // Reverting after a confirmed clear reports back with -1,-1 and then cancel, so no
            // frame is put back.
            assertEquals(List.of("0,1", "-1,-1", "close", "back -1,-1", "cancel"), calls);
        } finally {
            AppUtils.appFlavor = AppUtils.fotoCollageName;
        }
    }
}
