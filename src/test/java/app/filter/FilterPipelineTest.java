/*
 * Checks how FilterPipeline builds its filter group and how it resets. It covers the chain's order
 * and the overlay blend, which is added only when the static overlayEnabled flag is set at
 * construction. It also covers reset values per filter and replacing the base filter. Private
 * filter fields are read by reflection to see the values the setters stored.
 */
package app.filter;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FilterPipelineTest {

    @After
    public void tearDown() {
        // overlayEnabled is static, so leaving it on would change every pipeline built by later
        // tests.
        FilterPipeline.overlayEnabled = false;
    }

    private static float value(Object filter, String field) throws Exception {
        // getDeclaredField finds only fields declared by the filter's own class, so the named
        // field must be declared there, not inherited.
        Field f = filter.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(filter);
    }

    private static String classes(List<GPUImageFilter> filters) {
        StringBuilder names = new StringBuilder();
        // Stripping "GPUImage" shortens GPUImageBrightnessFilter to BrightnessFilter and the base
        // GPUImageFilter to Filter.
        for (GPUImageFilter filter : filters) names.append(filter.getClass().getSimpleName().replace("GPUImage", "")).append(' ');
        return names.toString().trim();
    }

    @Test
    public void groupHoldsTheChainWithTheOverlayOnlyWhenEnabled() {
        // The plain base filter comes first, followed by the eight adjustments in this order.
        String chain = "Filter BrightnessFilter ContrastFilter WhiteBalanceFilter SaturationFilter HueFilter "
                + "HighlightShadowFilter SharpenFilter VignetteFilter";
        FilterPipeline plain = new FilterPipeline();
        assertEquals(chain, classes(plain.getFilterGroup().getFilters()));
        // The merged filters equal the top-level list, so no member of the chain is itself a
        // group.
        assertEquals(chain, classes(plain.getFilterGroup().getMergedFilters()));

        FilterPipeline.overlayEnabled = true;
        FilterPipeline withOverlay = new FilterPipeline();
        assertEquals(chain + " OverlayBlendFilter", classes(withOverlay.getFilterGroup().getFilters()));
        // The nine chain filters sit at 0 to 8, so the overlay is at index 9.
        assertSame(withOverlay.getOverlayBlendFilter(), withOverlay.getFilterList().get(9));
        // The overlay's second picture starts mid grey, which an overlay blend leaves unchanged.
        assertEquals(Color.rgb(128, 128, 128), withOverlay.getOverlayBlendFilter().getBitmap().getPixel(0, 0));
    }

    @Test
    public void resetRestoresEveryAdjustmentButHighlights() throws Exception {
        FilterPipeline.overlayEnabled = true;
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.getBrightnessFilter().setBrightness(AdjustFilters.toBrightness(80));
        pipeline.getContrastFilter().setContrast(AdjustFilters.toContrast(-50));
        pipeline.getWhiteBalanceFilter().setTemperature(AdjustFilters.toWhiteBalance(40));
        pipeline.getSaturationFilter().setSaturation(AdjustFilters.toSaturation(-100));
        pipeline.getHueFilter().setHue(90);
        pipeline.getHighlightShadowFilter().setHighlights(AdjustFilters.toHighlights(30));
        pipeline.getSharpenFilter().setSharpness(AdjustFilters.toSharpness(100));
        AdjustFilters.setVignette(pipeline.getVignetteFilter(), 100);
        pipeline.getOverlayBlendFilter().setBitmap(AdjustFilters.toOverlay(100));

        // Every adjustment returns to its neutral value, such as 5000 for white balance and 1 for
        // contrast. Highlights keep the level set before, 0.3 from toHighlights(30).
        pipeline.resetAdjustments();
        assertEquals(0f, value(pipeline.getBrightnessFilter(), "brightness"), 0f);
        assertEquals(1f, value(pipeline.getContrastFilter(), "contrast"), 0f);
        assertEquals(5000f, value(pipeline.getWhiteBalanceFilter(), "temperature"), 0f);
        assertEquals(1f, value(pipeline.getSaturationFilter(), "saturation"), 0f);
        assertEquals(0f, value(pipeline.getHueFilter(), "hue"), 0f);
        assertEquals(0f, value(pipeline.getSharpenFilter(), "sharpness"), 0f);
        assertEquals(1f, value(pipeline.getVignetteFilter(), "vignetteStart"), 0f);
        assertEquals(Color.rgb(128, 128, 128), pipeline.getOverlayBlendFilter().getBitmap().getPixel(0, 0));
        assertEquals(0.3f, value(pipeline.getHighlightShadowFilter(), "highlights"), 1e-6f);
    }

    @Test
    public void resetFollowsTheOverlayThePipelineWasBuiltWith() throws Exception {
        FilterPipeline plain = new FilterPipeline();
        FilterPipeline.overlayEnabled = true;
        FilterPipeline withOverlay = new FilterPipeline();
        withOverlay.getOverlayBlendFilter().setBitmap(AdjustFilters.toOverlay(-100));
        FilterPipeline.overlayEnabled = false;

        // The flag is flipped around each call to show that reset follows the overlay the pipeline
        // was built with, not the flag's current value. The plain pipeline resets without an
        // overlay even while the flag is on, and the overlay pipeline still resets its picture to
        // grey while the flag is off.
        plain.getBrightnessFilter().setBrightness(0.5f);
        FilterPipeline.overlayEnabled = true;
        plain.resetAdjustments();
        assertEquals(0f, value(plain.getBrightnessFilter(), "brightness"), 0f);
        FilterPipeline.overlayEnabled = false;
        withOverlay.resetAdjustments();
        assertEquals(Color.rgb(128, 128, 128), withOverlay.getOverlayBlendFilter().getBitmap().getPixel(0, 0));
    }

    @Test
    public void setBaseFilterReplacesTheFirstFilterOnly() {
        FilterPipeline pipeline = new FilterPipeline();
        GPUImageFilter sepia = new GPUImageSepiaToneFilter();
        // The list is copied before the change so the comparison sees the original filters.
        List<GPUImageFilter> before = Arrays.asList(pipeline.getFilterList().toArray(new GPUImageFilter[0]));
        pipeline.setBaseFilter(sepia);
        // A null base filter is ignored, so sepia stays first in both the top-level and merged
        // lists.
        pipeline.setBaseFilter(null);
        assertSame(sepia, pipeline.getFilterGroup().getFilters().get(0));
        assertSame(sepia, pipeline.getFilterGroup().getMergedFilters().get(0));
        // Positions 1 to 8, the adjustments, are unchanged.
        assertEquals(before.subList(1, 9), pipeline.getFilterGroup().getFilters().subList(1, 9));
    }

    @Test
    public void themeIdsNameTheFilterStyles() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Resource names resolve the ids back to the style entries they must point at.
        assertEquals("style/FilterDialogTheme", res.getResourceTypeName(ThemeIds.dialogTheme) + "/" + res.getResourceEntryName(ThemeIds.dialogTheme));
        assertEquals("FilterPopupTheme", res.getResourceEntryName(ThemeIds.popupTheme));
        assertEquals("FilterToolbarTheme", res.getResourceEntryName(ThemeIds.toolbarTheme));
    }
}
