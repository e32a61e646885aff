/*
 * Checks the catalogs loaded into PatternCatalog at application start, overrides from files/json
 * through ResourceLoader.reload, and the start-time version check against a CdnServer. The version
 * check compares the version stored under ConfigKeys.versionKey in RemoteConfigStore with the
 * server's version.json, and downloads a newer catalog zip when the server has one. Each test
 * starts its own server and shuts it down afterwards.
 */
package app.shop;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.unzip.ConfigKeys;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The catalogs the application start loads, and its version check against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    private Application app;
    private CdnServer cdn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tests below read the server's recorded requests, so the start-time version check is
        // answered by this server.
        cdn = new CdnServer();
    }

    @After
    public void tearDown() throws Exception {
        cdn.shutdown();
    }

    /**
     * Ids in list order, so the assertions also check ordering.
     */
    static List<String> onlies(List<NewBannerBean> list) {
        List<String> ids = new ArrayList<>();
        for (NewBannerBean bean : list) ids.add(bean.getOnly());
        return ids;
    }

    @Test
    public void startLoadsBundledCatalogsAndDownloadedFilesWin() throws Exception {
        // The newest packs (tag = the sort of sort.json's "all" entry) come first.
        assertEquals(Arrays.asList("cat", "heart", "star", "ghost"), onlies(PatternCatalog.stickerList));
        assertEquals(Arrays.asList("wood", "paper", "dots"), onlies(PatternCatalog.bgList));
        assertEquals(Arrays.asList("brushdots"), onlies(PatternCatalog.brushStickerList));
        assertEquals(Arrays.asList("cat", "wood"), onlies(PatternCatalog.homeList));
        assertEquals(Arrays.asList("English", "Japanese"), onlies(PatternCatalog.fontList));
        // The first font group, English, holds four entries.
        assertEquals(4, PatternCatalog.fontList.get(0).getBeans().size());
        assertEquals(Arrays.asList("classic", "party"), onlies(PatternCatalog.frameList));
        assertEquals("Stack", ResourceLoader.loadThemes().get(0).getName());
        // languageMaps is keyed by pack id and gives the display name in English.
        assertEquals("Cute Cats", PatternCatalog.languageMaps.get("cat").getEn());

        File json = new File(app.getFilesDir(), "json");
        json.mkdirs();
        FileWriter writer = new FileWriter(new File(json, "material.json"));
        writer.write("[{\"only\":\"owl\",\"group\":\"sticker\",\"number\":2}]");
        writer.close();
        // A material.json in files/json takes the place of the bundled catalog on reload, so only
        // owl is left.
        ResourceLoader.reload();
        assertEquals(Arrays.asList("owl"), onlies(PatternCatalog.stickerList));
    }

    @Test
    public void newestBrushStickerFirstInCatalogLoadsWithTheRest() throws Exception {
        File json = new File(app.getFilesDir(), "json");
        json.mkdirs();
        FileWriter writer = new FileWriter(new File(json, "material.json"));
        // One file can fill several catalogs: the brush_sticker entry goes to the brush list and
        // the sticker entry to the sticker list.
        writer.write("[{\"only\":\"glitter\",\"group\":\"brush_sticker\",\"tag\":105,\"number\":2},"
                + "{\"only\":\"owl\",\"group\":\"sticker\",\"number\":2}]");
        writer.close();
        ResourceLoader.reload();
        assertEquals(Arrays.asList("glitter"), onlies(PatternCatalog.brushStickerList));
        assertEquals(Arrays.asList("owl"), onlies(PatternCatalog.stickerList));
    }

    @Test
    public void versionCheckAtStartDownloadsNewerCatalog() throws Exception {
        // The stored version defaults to 10 when absent; the wait ends once the check has stored
        // 12.
        CdnServer.waitFor(() -> (int) RemoteConfigStore.get(app, "remote_config", ConfigKeys.versionKey, 10) == 12);
        assertEquals("/version/version.json", cdn.server.takeRequest().getPath());
        // Requests arrive in order: version.json first, then the zip named after the new version.
        assertEquals("/version/json_12.zip", cdn.server.takeRequest().getPath());
        ResourceLoader.reload();
        // After reload, the unpacked catalog supplies both the sticker list and the language
        // names.
        assertEquals("robot", PatternCatalog.stickerList.get(0).getOnly());
        assertEquals("Robots", PatternCatalog.languageMaps.get("robot").getEn());
    }

    @Test
    public void versionCheckKeepsCatalogThatIsNotOlder() throws Exception {
        // With 12 already stored, the check makes only the version request.
        RemoteConfigStore.put(app, "remote_config", ConfigKeys.versionKey, 12);
        CdnServer.waitFor(() -> cdn.server.getRequestCount() == 1);
        // The pause gives a zip request time to arrive, if one were made, before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(1, cdn.server.getRequestCount());
        // No catalog is downloaded, so no override file appears.
        assertFalse(new File(app.getFilesDir(), "json/material.json").exists());
    }
}
