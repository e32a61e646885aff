/*
 * Checks how the background strip is built from local items and the "Sort_Bg" remote setting, and
 * what tapping its items does in the editor. Packs count as downloaded once a file exists under
 * their storage folder, so the tests create empty files. They then rebuild the shared lists
 * through getBannerItems or loadBanners. Those lists live in static fields, so tearDown clears
 * them together with the crash flag.
 */
package mobi.alriro.module_bgview.newbgview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.activity.ShopActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BgImageRes;
import app.image.ImageRes;
import app.image.PatternImageRes;
import app.pattern.PatternManager;
import app.pattern.PatternTabView;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.module_bgview.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background strip: the local items, then the "Sort_Bg" store value's downloaded, unlocked
 * packs placed after the first two (wood and paper are catalog backgrounds, dots a pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundBannerManagerTest {
    /**
     * The setting store and the storage folders are both reached through the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clearing the statics forces the next test to rebuild its lists instead of reusing this
        // test's.
        BackgroundBannerManager.bannerItems = null;
        AppUtils.isCrashed = false;
        PatternManager.patterns = null;
    }

    /**
     * Casts every item to BgImageRes, so the list must hold only background items.
     */
    static List<String> onlies(List<ImageRes> items) {
        List<String> ids = new ArrayList<>();
        for (ImageRes res : items) ids.add(((BgImageRes) res).getBannerBean().getOnly());
        return ids;
    }

    /**
     * Only the existence of the file is checked, so it is left empty. It is made inside the pack's
     * folder, such as wood/3.png.
     */
    static void download(String folder, String name) throws Exception {
        File file = new File(FileUtil.getStorageDir(folder), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void sortedDownloadedUnlockedPacksGoAfterTheFirstTwoInReverseOrder() throws Exception {
        // Reversing this order gives xmas2, mouth, dotspattern (listed as dots), paper, wood,
        // dark, golden. paper is the only one of these with no file made for it and the only one
        // missing below.
        RemoteConfigStore.put(app, "Sort", "Sort_Bg", "golden,dark,wood,paper,dotspattern,mouth,xmas2,");
        download("/.newbackgroud/", "wood/3.png");
        download("/.pattern/", "dots/3.png");
        download("/.newbackgroud/", "mouth/15.jpg");
        download("/.newbackgroud/", "xmas2/14.jpg");
        // The sorted packs come after diy and color, and the other local items follow.
        assertEquals(Arrays.asList("diy", "color", "xmas2", "mouth", "dots", "wood", "dark", "golden", "valentine",
                "valentine2", "foto", "hometime", "setting"), onlies(BackgroundBannerManager.getBannerItems(app)));
        assertEquals("dots", BackgroundBannerManager.defaultPatternOnly);
        // dots sits at index 4: diy 0, color 1, xmas2 2, mouth 3, dots 4.
        assertEquals(4, BackgroundBannerManager.defaultPatternIndex);

        // Billing answers unpaid: a pro pack stays out.
        for (NewBannerBean bean : PatternCatalog.bgList) bean.setPro(true);
        BackgroundBannerManager.loadBanners(app);
        assertEquals(Arrays.asList("diy", "color", "xmas2", "mouth", "dark", "golden", "valentine",
                "valentine2", "foto", "hometime", "setting"), onlies(BackgroundBannerManager.bannerItems));
        assertEquals("foto", BackgroundBannerManager.defaultPatternOnly);

        // The crash list: the fixed background tools, then the whole catalog unsorted.
        AppUtils.isCrashed = true;
        BackgroundBannerManager.loadBanners(app);
        assertEquals(Arrays.asList("white", "black", "picker", "blur", "mosaic", "doubleblur", "gradient", "photo",
                "color", "wood", "paper", "dots"), onlies(BackgroundBannerManager.bannerItems));
    }

    /**
     * Scrolls and drains first so the holder is bound before the click, then drains again so the
     * click's effects are visible.
     */
    private static void tap(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundToolFillsTheCanvasOrOpensThePatternTabOrTheShop() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tools.click(editor, editor.getString(R.string.background_tool));
        RecyclerView strip = editor.findViewById(R.id.background_strip);
        // With no sort setting stored, this test's strip is expected to hold 9 items.
        assertEquals(9, strip.getAdapter().getItemCount());
        tap(strip, 2);
        BitmapDrawable golden = (BitmapDrawable) editor.findViewById(R.id.collage_canvas).getBackground();
        // A pixel from the drawn background bitmap has to be the golden colour.
        assertEquals(Color.parseColor("#d4af37"), golden.getBitmap().getPixel(10, 10));

        tap(strip, 8);
        Intent shop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is expected to open with status 2.
        assertEquals(2, shop.getIntExtra("status", -1));

        assertNotNull(editor.findViewById(R.id.tips_overlay));
        // Tapping item 7 is expected to open the pattern panel and remove the strip's tip overlay.
        tap(strip, 7);
        // the shop tip of the strip goes with it
        assertNull(editor.findViewById(R.id.tips_overlay));
        PatternTabView patterns = (PatternTabView) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        // The pager and the tab row both have to be on tab 2.
        assertEquals(2, patterns.pager.getCurrentItem());
        assertEquals(2, ((TabLayout) patterns.findViewById(R.id.pattern_tabs)).getSelectedTabPosition());

        // A downloaded pattern pack opens the pattern picker at its own tab.
        RemoteConfigStore.put(app, "Sort", "Sort_Bg", "dotspattern,");
        download("/.pattern/", "dots/3.png");
        BackgroundBannerManager.loadBanners(app);
        // The tool is reopened so the strip is rebuilt from the reloaded list.
        Tools.click(editor, editor.getString(R.string.background_tool));
        tap((RecyclerView) editor.findViewById(R.id.background_strip), 2);
        patterns = (PatternTabView) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        // The pager's current page must map to the dots pattern in the shared pattern list.
        assertEquals("dots", ((PatternImageRes) PatternManager.patterns.get(patterns.pager.getCurrentItem())).getBannerBean().getOnly());
    }
}
