/*
 * Checks BannerLoader's URL resolution and pack downloads against a CdnServer, and Unzipper's
 * handling of entry paths. A recording DownloadCallback appends the URL, "done" or "error" for
 * each result, so the order of events can be compared to a list. A fresh server runs for each test
 * and is shut down afterwards, which restores the base URL.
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.base.activity.PatternCatalog;
import app.sticker.StickerManager;
import app.unzip.DownloadCallback;
import app.unzip.Unzipper;
import midatix.github.com.base_libs.bean.NewBannerBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * URL resolution and pack downloads from the stub server into the storage folders.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private Application app;
    private CdnServer cdn;
    private final List<String> calls = new ArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onGetUrl(String url) {
            calls.add(url);
        }

        @Override
        public void onDownloaded() {
            calls.add("done");
        }

        @Override
        public void onDownloadError() {
            calls.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server each time gives every test its own request log.
        cdn = new CdnServer();
    }

    @After
    public void tearDown() throws Exception {
        cdn.shutdown();
    }

    /**
     * An unknown id fails the test with that id as the message.
     */
    static NewBannerBean find(List<NewBannerBean> list, String only) {
        for (NewBannerBean bean : list) if (only.equals(bean.getOnly())) return bean;
        throw new AssertionError(only);
    }

    @Test
    public void packIsResolvedDownloadedAndUnpackedWhereTheLockLooks() throws Exception {
        BannerLoader.with(app).setCallback(callback).load("shopping/banner/dots.webp");
        BannerLoader.with(app).setCallback(callback).load("");
        // Both results arrive before load returns, since calls is checked without waiting: the
        // relative path resolves against baseUrl, and an empty path reports an error.
        assertEquals(Arrays.asList(BannerLoader.baseUrl + "shopping/banner/dots.webp", "error"), calls);

        NewBannerBean cat = find(PatternCatalog.stickerList, "cat");
        NewBannerBean wood = find(PatternCatalog.bgList, "wood");
        // A catalog pack starts out not downloaded in test storage.
        assertTrue(StickerManager.isNotDownloaded(cat));
        BannerLoader.with(app).setCallback(callback).download(cat, app);
        BannerLoader.with(app).setCallback(callback).download(wood, app);
        // Downloads finish asynchronously, so the test waits for the two download results after
        // the two load entries.
        CdnServer.waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("done", "done"), calls.subList(2, 4));
        assertFalse(StickerManager.isNotDownloaded(cat));
        assertFalse(StickerManager.isNotDownloaded(wood));
        // A sticker pack unpacks under the sticker path and a background pack under the bg path,
        // which are the places the lock check reads.
        assertTrue(new File(BannerLoader.getStickerPath("cat/1.png")).exists());
        assertTrue(new File(BannerLoader.getBgPath("wood/1.png")).exists());
    }

    @Test
    public void packTheServerLacksReportsAnError() throws Exception {
        NewBannerBean ghost = find(PatternCatalog.stickerList, "ghost");
        // ghost is in the catalog but the stub server has no files for it, so its download gets a
        // 404.
        BannerLoader.with(app).setCallback(callback).download(ghost, app);
        CdnServer.waitFor(() -> calls.size() == 1);
        assertEquals("error", calls.get(0));
        // A failed download leaves the pack marked as not downloaded.
        assertTrue(StickerManager.isNotDownloaded(ghost));
    }

    @Test
    public void unzipSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = new File(app.getCacheDir(), "evil.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A directory entry, a normal file and an entry whose "../" would land in the folder above
        // the target, each file three bytes long.
        for (String name : new String[]{"pack/", "pack/1.png", "../outside.png"}) {
            out.putNextEntry(new ZipEntry(name));
            if (!name.endsWith("/")) out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        out.close();
        File target = new File(app.getCacheDir(), "target");
        Unzipper.unzip(zip.getPath(), target.getPath());
        assertEquals(3, new File(target, "pack/1.png").length());
        // The normal file is written in full, and nothing is written next to the target folder.
        assertFalse(new File(app.getCacheDir(), "outside.png").exists());
    }
}
