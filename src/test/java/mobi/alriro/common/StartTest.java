/*
 * Checks that application startup fills the shared AppUtils values and that the editor activity
 * starts with a populated toolbar.
 */
package mobi.alriro.common;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsTheSharedValues() {
        Context context = RuntimeEnvironment.getApplication();
        // The startup code must store the running application, not some other context.
        assertEquals(context, AppUtils.applicationContext);
        assertEquals(AppUtils.fotoCollageName, AppUtils.appFlavor);
        assertEquals("1.0", AppUtils.appVersion);
        // A delta of 0 requires the density to be copied exactly from the display metrics.
        assertEquals(context.getResources().getDisplayMetrics().density, AppUtils.density, 0f);
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, AppUtils.screenWidth);
        assertNotNull(AppUtils.titleTypeface);
        assertNotNull(AppUtils.mainTypeface);
        assertNotNull(AppUtils.secondaryTypeface);
        // The sample size must lie in the closed range from maxBitmapSize to maxBitmapSizeLarge.
        assertTrue(AppUtils.sampleSize >= AppUtils.maxBitmapSize && AppUtils.sampleSize <= AppUtils.maxBitmapSizeLarge);
    }

    @Test
    public void launcherShowsItsToolbar() {
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Drains posted main-looper work so the toolbar's adapter has been bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView toolbar = activity.findViewById(R.id.collage_toolbar);
        assertTrue(toolbar.getAdapter().getItemCount() > 0);
        // A child count above zero shows that rows were actually laid out, not just that the
        // adapter holds items.
        assertTrue(toolbar.getChildCount() > 0);
    }
}
