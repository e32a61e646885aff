/*
 * Checks that a PreviewBitmapLoader renders the shared static FilterPreviewView.sourceBitmap
 * through its filter type, delivers the result to a BitmapCallback, and keeps it for loadBitmap
 * and later loads. Each test sets the static source first, then builds loaders through the loader
 * helper. tearDown clears the source afterwards so no test sees another's bitmap.
 */
package app.filter.res;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.image.BitmapCallback;
import app.image.Res;
import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.module_gpuimage.view.FilterPreviewView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreviewBitmapLoaderTest {
    /**
     * Every bitmap the callback receives, in delivery order, so index 0 is the first load's
     * result.
     */
    private final List<Bitmap> loaded = new ArrayList<>();
    private final BitmapCallback callback = new BitmapCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            loaded.add(bitmap);
        }
    };

    @After
    public void tearDown() {
        // sourceBitmap is static and outlives the test, so it is cleared here.
        FilterPreviewView.sourceBitmap = null;
    }

    /**
     * Each loader needs a context, the FILTERED icon type and a filter type before it can load.
     */
    private static PreviewBitmapLoader loader(FilterType type) {
        PreviewBitmapLoader loader = new PreviewBitmapLoader();
        loader.setContext(RuntimeEnvironment.getApplication());
        loader.setIconType(Res.ResType.FILTERED);
        loader.setFilterType(type);
        return loader;
    }

    @Test
    public void eachTypeRendersTheSharedSourceOnceAndLoadBitmapReturnsIt() {
        FilterPreviewView.sourceBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PreviewBitmapLoader sepia = loader(FilterType.SEPIA);
        PreviewBitmapLoader grey = loader(FilterType.GRAYSCALE);
        sepia.loadFilteredBitmap(callback);
        grey.loadFilteredBitmap(callback);
        assertEquals(2, loaded.size());
        // Two filter types over one source must give two distinct bitmap objects.
        assertNotSame(loaded.get(0), loaded.get(1));
        // The 40 by 30 source size carries through to the results.
        assertEquals(40, loaded.get(0).getWidth());
        assertEquals(30, loaded.get(1).getHeight());
        assertSame(loaded.get(0), sepia.loadBitmap());
        assertSame(loaded.get(1), grey.loadBitmap());

        // A second load hands back the cached result.
        sepia.loadFilteredBitmap(callback);
        // The third delivery is the very object the first load produced, not a fresh render.
        assertSame(loaded.get(0), loaded.get(2));
    }

    @Test
    public void recycledResultsAreDroppedAndRenderedAgain() {
        FilterPreviewView.sourceBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        PreviewBitmapLoader sepia = loader(FilterType.SEPIA);
        sepia.loadFilteredBitmap(callback);
        sepia.recycleBitmaps();
        // Recycling twice in a row must not throw, even though the cached bitmap is already
        // recycled.
        sepia.recycleBitmaps();
        assertTrue(loaded.get(0).isRecycled());
        // After recycling, loadBitmap no longer returns the recycled result.
        assertNull(sepia.loadBitmap());
        sepia.loadFilteredBitmap(callback);
        assertEquals(2, loaded.size());
        // The new render is cached in place of the dropped one and is not recycled.
        assertSame(loaded.get(1), sepia.loadBitmap());
        assertTrue(!loaded.get(1).isRecycled());
    }
}
