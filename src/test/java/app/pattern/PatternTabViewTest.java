/*
 * Hosts PatternTabView and StickerPager in a TemplateCollageActivity and checks what tab
 * selection, cell taps and the diy page's buttons do. A recording BgClickListener appends each
 * onIndexChanged and onBackgroundChanged call to calls, in order, and keeps the last bitmap in
 * picked. PatternContainerView and PatternItemView hold static state that carries over between
 * views, so reset clears it after every test. PatternManagerTest calls reset as well. Grid cells
 * are reached through the cell helper, which has to scroll and run the main looper before a view
 * holder exists.
 */
package app.pattern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.collage.main.ui.ToolKeys;
import app.shop.FileUtil;
import com.example.module_shop.shop.activity.BannerLayoutActivity;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.Tools;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PatternTabView hosted in the editor: the local groups diy, foto (the first page shown) and
 * hometime from the bundled assets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternTabViewTest {
    /**
     * Entries look like "index 1", or a path followed by the colour as lowercase hex including
     * alpha, such as "foto/1.png fff8d7da".
     */
    private final List<String> calls = new ArrayList<>();
    private Bitmap picked;

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Static because PatternManagerTest calls it too; it clears the pattern list and the last
     * index, position, result bitmap and auto colours.
     */
    static void reset() {
        PatternManager.patterns = null;
        PatternContainerView.lastIndex = -1;
        PatternContainerView.lastPosition = -1;
        PatternContainerView.resultBitmap = null;
        PatternItemView.autoColors = null;
    }

    private PatternTabView host(TemplateCollageActivity editor) {
        PatternTabView view = new PatternTabView(editor);
        view.setBgclick(recorder());
        // The view is attached through showPanel before show(); the looper is then idled so work
        // show() posts runs before assertions.
        editor.showPanel(view);
        view.show();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private BgClickListener recorder() {
        return new BgClickListener() {
            @Override
            public void onBackgroundChanged(String path, Bitmap bitmap, int color) {
                picked = bitmap;
                calls.add(path + " " + Integer.toHexString(color));
            }

            @Override
            public void onIndexChanged(int index) {
                calls.add("index " + index);
            }
        };
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that are laid out, so the grid scrolls
     * to the position and the looper runs for 50 ms first.
     */
    static View cell(PatternTabView view, int page, int position) {
        RecyclerView grid = ((PatternItemView) view.pages.get(page)).recyclerView;
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsSwitchPagesAndASecondTapCyclesTheColourIndex() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        PatternTabView view = host(editor);
        TabLayout tabs = view.findViewById(ViewIds.tabLayoutId);
        assertEquals(3, tabs.getTabCount());
        // Page 1, the foto group, is current after show, and the tab strip agrees.
        assertEquals(1, view.pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(2).select();
        assertEquals(2, view.pager.getCurrentItem());
        // selectTab takes a group id and moves the pager back to foto.
        view.selectTab("foto");
        assertEquals(1, view.pager.getCurrentItem());

        cell(view, 1, 0).performClick();
        cell(view, 1, 0).performClick();
        cell(view, 1, 1).performClick();
        // Traced: the first tap on foto item 0 reports index 1, the second tap on the same item
        // reports index 2 with the same path and colour, and then item 1 reports index 2 with its
        // own path and colour fce8c3.
        assertEquals(List.of("index 1", "foto/1.png fff8d7da", "index 2", "foto/1.png fff8d7da",
                "index 2", "foto/2.png fffce8c3"), calls);
        // The bitmap handed to the listener has the pattern's blue at (48, 48).
        assertEquals(Color.parseColor("#1e88e5"), picked.getPixel(48, 48));
        // The palette's blue of the circle first, the item's own colour last.
        List<Integer> auto = ((PatternItemView) view.pages.get(1)).getAutoColor();
        assertEquals(Color.parseColor("#1888e0"), (int) auto.get(0));
        assertEquals(Color.parseColor("#fce8c3"), (int) auto.get(auto.size() - 1));
        // Only the last tapped cell is marked selected.
        assertTrue(cell(view, 1, 1).isSelected());
        assertFalse(cell(view, 1, 0).isSelected());
    }

    @Test
    public void diyGroupPicksFromTheGalleryAndRefreshesItsStickers() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        PatternTabView view = host(editor);
        PatternItemView diy = (PatternItemView) view.pages.get(0);
        // With no diy stickers saved, the empty view shows and the grid holds a single item.
        assertEquals(View.VISIBLE, diy.findViewById(ViewIds.emptyViewId).getVisibility());
        assertEquals(1, diy.recyclerView.getAdapter().getItemCount());

        diy.findViewById(ViewIds.addButtonId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        cell(view, 0, 0).performClick();
        // Tapping the diy grid's first item starts the same pick request, and no listener call is
        // made.
        assertEquals(10, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        assertTrue(calls.isEmpty());

        // A cutout saved as a small diy sticker shows after a refresh.
        File sticker = new File(FileUtil.getStorageDir(AppUtils.smallStickerFolder), "a.png");
        // An 8 by 8 red PNG written straight into the small sticker folder.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        diy.findViewById(ViewIds.refreshViewId).performClick();
        // Refresh re-reads the folder, so the saved file adds a second item.
        assertEquals(2, diy.recyclerView.getAdapter().getItemCount());
        cell(view, 0, 1).performClick();
        // The report carries the sticker's full file path and the colour ff000000.
        assertEquals(List.of("index 1", sticker.getPath() + " ff000000"), calls);
        assertNotNull(picked);
    }

    @Test
    public void lockedGroupShowsItsBannerAndTheShopButtonOpensItsPackPage() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // The store value names dots and the download marks it present, so dots becomes the third
        // group.
        RemoteConfigStore.put(editor, "Sort", "Sort_Pattern", "dots");
        PatternManagerTest.download("dots/3.png");
        assertEquals("dots", PatternManagerTest.onlies(PatternManager.getPatterns(editor)).get(2));
        // Flagged pro only after the list is built, so the dots page exists but is locked.
        PatternManagerTest.dots().setPro(true);
        PatternItemView dots = (PatternItemView) host(editor).pages.get(2);
        assertEquals(View.VISIBLE, dots.findViewById(ViewIds.bannerGroupId).getVisibility());
        // A locked page shows its banner group and never gets a grid adapter.
        assertNull(dots.recyclerView.getAdapter());
        dots.findViewById(ViewIds.refreshViewId).performClick();

        dots.findViewById(ViewIds.shopButtonId).performClick();
        Intent pack = shadowOf(editor).getNextStartedActivity();
        // The shop button opens BannerLayoutActivity with the group bean in "list" and "isFinish"
        // set to true.
        assertEquals(BannerLayoutActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("dots", ((NewBannerBean) pack.getSerializableExtra("list")).getOnly());
        assertTrue(pack.getBooleanExtra("isFinish", false));
    }

    @Test
    public void patternToolFillsTheCanvasWithAPickedPatternOrGalleryPicture() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Pending main-looper work runs before the tool click.
        shadowOf(Looper.getMainLooper()).idle();
        Tools.click(editor, ToolKeys.PATTERN);
        // Clicking the PATTERN tool puts a PatternTabView as the first child of the collage panel.
        PatternTabView view = (PatternTabView) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        View canvas = editor.findViewById(R.id.collage_canvas);
        cell(view, 1, 2).performClick();
        // The first tap on foto item 2 paints the base colour fff6bf under a tile whose centre is
        // 43a047.
        assertCanvas(canvas, Color.parseColor("#fff6bf"), Color.parseColor("#43a047"));
        // tapped again, the same pattern lies over the colours read from it, one per tap
        cell(view, 1, 2).performClick();
        // autoColors is static, so the expected colours are read from it once the taps have filled
        // it.
        assertCanvas(canvas, PatternItemView.autoColors.get(0), Color.parseColor("#43a047"));
        cell(view, 1, 2).performClick();
        assertCanvas(canvas, PatternItemView.autoColors.get(1), Color.parseColor("#43a047"));

        ((PatternItemView) view.pages.get(0)).findViewById(ViewIds.addButtonId).performClick();
        File file = new File(editor.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked image reaches the canvas only after the looper and other threads have run, so
        // the loop polls for up to 10 seconds until the base layer turns black.
        long end = System.currentTimeMillis() + 10000;
        while (((ColorDrawable) ((LayerDrawable) canvas.getBackground()).getDrawable(0)).getColor() != Color.BLACK) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // A gallery picture gives a black base with the picture as the tile.
        assertCanvas(canvas, Color.BLACK, Color.BLUE);
    }

    /**
     * The canvas background is expected to be a LayerDrawable with a ColorDrawable as layer 0 and
     * a BitmapDrawable tile as layer 1; a different structure fails with ClassCastException.
     */
    private static void assertCanvas(View canvas, int color, int tileColor) {
        LayerDrawable background = (LayerDrawable) canvas.getBackground();
        assertEquals(color, ((ColorDrawable) background.getDrawable(0)).getColor());
        Bitmap tile = ((BitmapDrawable) background.getDrawable(1)).getBitmap();
        // Only the tile's centre pixel is compared.
        assertEquals(tileColor, tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 2));
    }

    @Test
    public void stickerPagerHostsThePagesInAPatternContainerView() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        StickerPager host = new StickerPager(editor);
        // initialize must run before the listener is set and the panel is shown.
        host.initialize();
        host.setBgClick(recorder());
        editor.showPanel(host);
        // another pager, built and released, leaves this one's pages alone
        StickerPager other = new StickerPager(editor);
        other.initialize();
        other.releasePager();
        // Page 2 is hometime.
        host.setPager(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, host.pager.getCurrentItem());
        // The pager's child order need not match page order, so the hometime page is found by
        // group id.
        for (int i = 0; i < host.pager.getChildCount(); i++) {
            PatternItemView page = (PatternItemView) host.pager.getChildAt(i);
            if (page.patternInfo.getBannerBean().getOnly().equals("hometime")) {
                page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        // Hometime item 0 reports index 1 and its own path and colour through host's listener, and
        // nothing reaches other.
        assertEquals(List.of("index 1", "hometime/1.png fff8d7da"), calls);
        assertTrue(host.activePager.hasResultBitmap());
        List<Integer> auto = host.activePager.getAutoColor();
        assertEquals(Color.parseColor("#f8d7da"), (int) auto.get(auto.size() - 1));
        host.releasePager();
        // releasePager clears activePager, so it must not be used after release.
        assertNull(host.activePager);
    }
}
