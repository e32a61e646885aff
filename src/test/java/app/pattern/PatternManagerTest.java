/*
 * Drives PatternManager's static group list through getPatterns, loadPatterns and moveToFront, and
 * checks the order of group ids that results. The helpers here are also used by
 * PatternTabViewTest. They add entries to the static PatternCatalog.patternList, write sort values
 * to RemoteConfigStore, and create empty files in the pattern storage folder to mark groups as
 * downloaded. tearDown clears the shared static state through PatternTabViewTest.reset.
 */
package app.pattern;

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
import app.image.ImageRes;
import app.image.PatternImageRes;
import app.shop.BannerLoader;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import static org.junit.Assert.assertEquals;

/**
 * The pattern groups: the local diy, foto and hometime, and the catalog's downloaded, unlocked
 * groups named by the "Sort_Pattern" store value, placed after foto.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // PatternManager.patterns and the container statics persist across tests, so they are
        // reset here.
        PatternTabViewTest.reset();
    }

    /**
     * Every entry is cast to PatternImageRes, so a list holding another ImageRes type fails with
     * ClassCastException.
     */
    static List<String> onlies(List<ImageRes> patterns) {
        List<String> ids = new ArrayList<>();
        for (ImageRes res : patterns) ids.add(((PatternImageRes) res).getBannerBean().getOnly());
        return ids;
    }

    static NewBannerBean dots() {
        // Searches the static catalog, so changes made to dots through this bean, such as setPro,
        // persist for later loads.
        for (NewBannerBean bean : PatternCatalog.patternList) if (bean.getOnly().equals("dots")) return bean;
        throw new AssertionError("dots");
    }

    /**
     * Only the file's existence counts, so an empty file is enough; parent folders are created
     * first because storage starts empty.
     */
    static void download(String name) throws Exception {
        File file = new File(FileUtil.getStorageDir("/.pattern/"), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void sortedGroupsGoAfterFotoOnlyWhenDownloadedAndUnlocked() throws Exception {
        NewBannerBean stripes = new NewBannerBean();
        stripes.setGroup("pattern");
        stripes.setOnly("stripes");
        stripes.setNumber(2);
        stripes.setImgType(".png");
        // stripes is added to the static catalog with two images, so "stripes/2.png" is its last
        // file.
        PatternCatalog.patternList.add(stripes);
        RemoteConfigStore.put(app, "Sort", "Sort_Pattern", "dots,stripes,nope");
        // Nothing is downloaded yet, so both sorted groups are left out and "nope" never appears.
        assertEquals(Arrays.asList("diy", "foto", "hometime"), onlies(PatternManager.getPatterns(app)));

        download("dots/3.png");
        download("stripes/2.png");
        PatternManager.loadPatterns(app);
        // With both downloaded, the expected order is stripes before dots, the reverse of the
        // store value "dots,stripes".
        assertEquals(Arrays.asList("diy", "foto", "stripes", "dots", "hometime"), onlies(PatternManager.patterns));
        // moveToFront makes dots the first group after foto, so it now sits at index 2.
        PatternManager.moveToFront(app, dots());
        assertEquals(Arrays.asList("diy", "foto", "dots", "stripes", "hometime"), onlies(PatternManager.patterns));

        // A downloaded group's images are read from its storage folder.
        StickerAdapter images = new StickerAdapter(app, (PatternImageRes) PatternManager.patterns.get(2));
        // Three images are read for dots, matching the "dots/3.png" file created above.
        assertEquals(3, images.getCount());
        // Item position 1 maps to file "dots/2.png", one past its index, resolved under the
        // pattern storage path.
        assertEquals(BannerLoader.getPatternPath("dots/2.png"), images.getItem(1).getIconFileName());

        // Billing answers unpaid: a pro group stays out, and so does an ad-gated one.
        dots().setPro(true);
        stripes.setAd(true);
        // Both groups are still downloaded, so only the pro and ad flags set just above remove
        // them.
        PatternManager.loadPatterns(app);
        assertEquals(Arrays.asList("diy", "foto", "hometime"), onlies(PatternManager.patterns));
    }
}
