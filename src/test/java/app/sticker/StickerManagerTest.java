/*
 * Checks StickerManager's static state against the bundled PatternCatalog lists. Downloads are
 * faked by creating empty files in the folders FileUtil returns, and a sort order is written
 * through RemoteConfigStore. The tests then check the resulting sticker tabs, counts, ad flags and
 * pro flags. They change shared static fields and catalog beans, so tearDown clears
 * StickerManager's cached lists after each test, and the second test clears the ad flags it sets.
 */
package app.sticker;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BannerImageRes;
import app.image.ImageRes;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The editor's sticker tabs and the unlock checks over the bundled catalog: cat and ghost are
 * free, heart is pro, star is ad-gated.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * StickerManager keeps its lists in static fields that outlive a test. Nulling them makes the
     * next test build them again rather than see this test's downloads and unlocks.
     */
    @After
    public void tearDown() {
        StickerManager.stickers = null;
        StickerManager.banners = null;
    }

    /**
     * Finds a bean by its only id with a linear search. If a catalog entry vanishes, it fails at
     * once with that id as the message instead of returning null.
     */
    static NewBannerBean find(List<NewBannerBean> list, String only) {
        for (NewBannerBean bean : list) if (only.equals(bean.getOnly())) return bean;
        throw new AssertionError(only);
    }

    /**
     * mkdirs is needed because the per-pack subfolder does not exist yet. The file stays empty,
     * since the checks here only need it to exist.
     */
    static void download(String folder, String name) throws Exception {
        File file = new File(FileUtil.getStorageDir(folder), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /**
     * Each tab is cast to BannerImageRes, so a tab of another ImageRes type would throw
     * ClassCastException here. The result is the tab order, given as ids.
     */
    static List<String> onlies(List<ImageRes> stickers) {
        List<String> ids = new ArrayList<>();
        for (ImageRes res : stickers) ids.add(((BannerImageRes) res).getBannerBean().getOnly());
        return ids;
    }

    @Test
    public void tabsPlaceDownloadedUnlockedPacksInSortOrder() throws Exception {
        // All four packs exist on disk, so a pack missing from the tabs is left out for its lock
        // state and not for lack of files.
        for (String only : new String[]{"cat", "ghost", "heart", "star"}) download("/.stickers/", only + "/4.png");
        // The sort string includes heart and star, plus ids that are not in the catalog. The
        // expected list shows four fixed tabs, then ghost and cat only. The pro and ad-gated packs
        // and the unknown ids never appear.
        RemoteConfigStore.put(app, "Sort", "Sort_Sticker", "cat,heart,star,ghost,easteregg,nope");
        assertEquals(Arrays.asList("history", "online", "diy", "foto", "ghost", "cat"), onlies(StickerManager.getStickers(app)));
        // Six is the four fixed tabs plus ghost and cat. No setting tab is appended yet, as
        // isSettingLast confirms.
        assertEquals(6, StickerManager.getStickerCount(app));
        assertFalse(StickerManager.isSettingLast());

        NewBannerBean star = find(PatternCatalog.stickerList, "star");
        assertTrue(StickerManager.shouldShowAd(star));
        // After the ad unlock, initStickers rebuilds the list. The rebuilt list has star between
        // ghost and cat and ends with a setting tab.
        StickerManager.disableAd(star);
        assertFalse(StickerManager.shouldShowAd(star));
        StickerManager.initStickers(app);
        assertEquals(Arrays.asList("history", "online", "diy", "foto", "ghost", "star", "cat", "setting"), onlies(StickerManager.stickers));
        // getStickerCount reports 7 for the eight entries above, so the trailing setting tab is
        // not counted.
        assertEquals(7, StickerManager.getStickerCount(app));
        assertTrue(StickerManager.isSettingLast());
        // Billing answers unpaid: the pro pack stays locked and out of the tabs.
        assertTrue(StickerManager.isProLocked(find(PatternCatalog.stickerList, "heart")));
    }

    @Test
    public void adUnlocksAndDownloadsAreRecordedPerGroup() throws Exception {
        NewBannerBean wood = find(PatternCatalog.bgList, "wood");
        NewBannerBean dots = find(PatternCatalog.bgList, "dots");
        wood.setAd(true);
        dots.setAd(true);
        assertTrue(StickerManager.shouldShowAd(wood) && StickerManager.shouldShowAd(dots));
        StickerManager.disableAd(wood);
        assertFalse(StickerManager.isBgAdShown(wood));
        assertTrue(StickerManager.shouldShowAd(dots));
        StickerManager.disableAd(dots);
        assertFalse(StickerManager.isPatternAdShown(dots));
        wood.setAd(false);
        dots.setAd(false);

        assertTrue(StickerManager.isNotDownloaded(dots));
        download("/.pattern/", "dots/3.png");
        assertFalse(StickerManager.isNotDownloaded(dots));
        assertTrue(StickerManager.isFramerNotDownloaded(7));
        download("/.framer/", "7/1.png");
        assertFalse(StickerManager.isFramerNotDownloaded(7));
    }
}
