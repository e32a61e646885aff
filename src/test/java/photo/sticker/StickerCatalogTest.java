/*
 * Tests StickerCatalog's list order and promotion, and the editor's sticker tool, over the bundled
 * catalog entries in PatternCatalog. download() writes a small red PNG at a pack's storage path,
 * so that pack counts as downloaded. onlies() reduces a list to pack ids for order checks.
 * tearDown clears the static sticker caches, the crash flag and the flavour, so each test builds
 * its lists again.
 */
package photo.sticker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elnoria.library.activity.RewardedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BannerImageRes;
import app.image.ImageRes;
import app.shop.FileUtil;
import app.sticker.StickerManager;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.R;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The brush sticker list and the editor's sticker tool over the bundled catalog: cat and ghost
 * are free stickers, heart is pro, star ad-gated; brushdots is the catalog's brush set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCatalogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StickerCatalog.stickers = null;
        StickerManager.stickers = null;
        AppUtils.isCrashed = false;
        AppUtils.appFlavor = AppUtils.fotoCollageName;
    }

    /**
     * Each item must be a BannerImageRes, or the cast fails the test.
     */
    static List<String> onlies(List<ImageRes> stickers) {
        List<String> ids = new ArrayList<>();
        for (ImageRes res : stickers) ids.add(((BannerImageRes) res).getBannerBean().getOnly());
        return ids;
    }

    static NewBannerBean find(List<NewBannerBean> list, String only) {
        for (NewBannerBean bean : list) if (only.equals(bean.getOnly())) return bean;
        // Throws with the id, so a missing catalog entry fails the test by name.
        throw new AssertionError(only);
    }

    static void download(String name) throws Exception {
        // The path is the pack id and image number under the "/.stickers/" storage folder, as in
        // "cat/4.png".
        File file = new File(FileUtil.getStorageDir("/.stickers/"), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void flavorsBrushFirstThenSortedBrushSetsThenUnlockedStickers() throws Exception {
        // Image 4 of each pack is written, marking all four packs as present.
        for (String only : new String[]{"cat", "ghost", "heart", "star"}) download(only + "/4.png");
        NewBannerBean stars = new NewBannerBean();
        stars.setGroup("brush_sticker");
        stars.setOnly("brushstars");
        stars.setNumber(2);
        stars.setImgType(".png");
        // Adds a second brush set at runtime, with two png images, of which image 2 is written.
        PatternCatalog.brushStickerList.add(stars);
        download("brushstars/2.png");
        RemoteConfigStore.put(app, "Sort", "Sort_Sticker", "brushstars,brush_light,cat");
        // The flavour's brush comes first, then brush sets with the sorted brushstars ahead of
        // brushdots, then the unlocked stickers, with cat, which the sort names, before ghost;
        // heart and star are left out.
        assertEquals(Arrays.asList("brush_light", "brushstars", "brushdots", "cat", "ghost"),
                onlies(StickerCatalog.getStickers(app)));
        // Billing answers unpaid: the pro pack is not promoted.
        assertFalse(StickerCatalog.promoteSticker(app, find(PatternCatalog.stickerList, "heart")));
        assertTrue(StickerCatalog.promoteSticker(app, find(PatternCatalog.stickerList, "ghost")));
        // Promotion moves ghost to just after the flavour's brush.
        assertEquals(Arrays.asList("brush_light", "ghost", "brushstars", "brushdots", "cat"), onlies(StickerCatalog.stickers));

        AppUtils.appFlavor = AppUtils.photoEditorName;
        AppUtils.isCrashed = true;
        StickerCatalog.loadStickers(app);
        // Under the photo editor flavour with the crash flag set, the list holds a different
        // brush, both brush sets and a "setting" entry, and no sticker packs.
        assertEquals(Arrays.asList("brush_animalface", "brushstars", "brushdots", "setting"), onlies(StickerCatalog.stickers));
    }

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idles the main looper instead of forcing a layout, so the scrolled row gets bound.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickerToolPlacesAPacksStickerAndARewardedAdUnlocksAPack() throws Exception {
        // Four images of the cat pack give that tab four grid items.
        for (int i = 1; i <= 4; i++) download("cat/" + i + ".png");
        find(PatternCatalog.brushStickerList, "brushdots").setAd(true);
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tools.click(editor, editor.getString(R.string.sticker_tool));
        View panel = ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        RecyclerView tabs = panel.findViewById(R.id.sticker_tool_tabs);
        RecyclerView grid = panel.findViewById(R.id.sticker_tool_grid);
        // history, online, diy, foto from StickerManager; brush_light, brushdots, cat from StickerCatalog
        assertEquals(7, tabs.getAdapter().getItemCount());
        // Tab 6 is the last, cat; its first sticker adds one child to the canvas.
        tap(tabs, 6);
        assertEquals(4, grid.getAdapter().getItemCount());
        ViewGroup canvas = editor.findViewById(R.id.collage_canvas);
        int children = canvas.getChildCount();
        tap(grid, 0);
        assertEquals(children + 1, canvas.getChildCount());

        // brushdots is ad-gated, so its tab starts the rewarded screen for a result and marks the
        // pack as showing an ad until RESULT_OK clears it.
        tap(tabs, 5);
        ShadowActivity.IntentForResult ad = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RewardedActivity.class.getName(), ad.intent.getComponent().getClassName());
        assertTrue(StickerManager.isStickerAdShown("BRUSHDOTS"));
        shadowOf(editor).receiveResult(ad.intent, Activity.RESULT_OK, new Intent());
        assertFalse(StickerManager.isStickerAdShown("BRUSHDOTS"));

        // The shop tip over the screen goes once tapped, for good.
        ViewGroup tips = editor.findViewById(R.id.tips_overlay);
        // Tapping the tip removes the overlay, and opening the tool again does not bring it back.
        tips.getChildAt(0).performClick();
        assertNull(editor.findViewById(R.id.tips_overlay));
        Tools.click(editor, editor.getString(R.string.sticker_tool));
        assertNull(editor.findViewById(R.id.tips_overlay));
    }
}
