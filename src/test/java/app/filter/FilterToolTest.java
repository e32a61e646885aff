/*
 * Runs the filter tool inside the editor, with rendering replaced by a shadow that records the
 * filter and returns a copy of the source. It checks that the panel needs a picture and that
 * thumbnails and a picked filter render. It checks that the sliders feed the same chain used for a
 * later filter pick, and what reset keeps. Finally it checks that reopening the tool or changing
 * the picture clears the old panel.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.filter.render.OffscreenRender;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;

import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.common.R;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.module_gpuimage.view.FilterPreviewView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter tool opened from the editor's toolbar, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilterToolTest.RenderRecorder.class, instrumentedPackages = "app.filter.render")
public class FilterToolTest {

    /**
     * Keeps the filter each render is drawn through.
     */
    @Implements(OffscreenRender.class)
    public static class RenderRecorder {
        /**
         * The field is static so the test can read the filter of the most recent render. It is not
         * cleared in tearDown.
         */
        static GPUImageFilter last;

        @Implementation
        public static Bitmap render(Context context, Bitmap source, GPUImageFilter filter) {
            last = filter;
            // Returning a mutable copy gives each render a new bitmap of the source's size without
            // any GL work.
            return source.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    @After
    public void tearDown() {
        // sourceBitmap is static, so it is cleared to keep one test's picture out of the next.
        FilterPreviewView.sourceBitmap = null;
    }

    @Test
    public void thumbnailsAndSlidersRenderThePicture() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tools.click(editor, "Filter");
        ViewGroup panel = editor.findViewById(R.id.collage_panel);
        assertEquals("no picture, no panel", 0, panel.getChildCount());

        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        editor.showPicture(picture);
        Tools.click(editor, "Filter");
        ViewGroup thumbs = panel.findViewById(R.id.filter_thumbs);
        assertEquals(FilterType.values().length, thumbs.getChildCount());
        Bitmap thumb = ((BitmapDrawable) ((ImageView) thumbs.getChildAt(1)).getDrawable()).getBitmap();
        // Each FilterType gets one thumbnail. 120 x 80 keeps the picture's 3:2 shape.
        assertEquals(120, thumb.getWidth());
        assertEquals(80, thumb.getHeight());

        thumbs.getChildAt(1).performClick();
        Bitmap filtered = editor.getPicture();
        assertNotSame(picture, filtered);
        assertEquals(300, filtered.getWidth());

        ViewGroup sliders = panel.findViewById(R.id.filter_sliders);
        assertEquals(8, sliders.getChildCount());
        SeekBar brightness = sliders.getChildAt(0).findViewById(R.id.filter_slider_bar);
        SeekBar highlight = sliders.getChildAt(5).findViewById(R.id.filter_slider_bar);
        // Progress 180 maps to toBrightness(80), so the brightness bar is centred at 100.
        // Highlight is set to 20.
        brightness.setProgress(180);
        highlight.setProgress(20);
        // Only the stop-tracking callback is invoked, and that is enough to render the picture
        // with both levels.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertNotSame(filtered, editor.getPicture());
        assertEquals(200, editor.getPicture().getHeight());

        // a filter picked after the sliders is drawn with their levels, through the one chain
        thumbs.getChildAt(2).performClick();
        // The last render's filter is a group. Its first member has the picked filter type's
        // class, and it still holds brightness 80.
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) RenderRecorder.last).getFilters();
        assertEquals(GPUFilterFactory.createFilter(editor, FilterType.values()[2]).getClass(), chain.get(0).getClass());
        assertEquals(AdjustFilters.toBrightness(80), brightnessOf(chain), 0f);

        panel.findViewById(R.id.filter_reset).performClick();
        // Reset puts brightness back to its centre, 100, while highlight keeps 20, just as the
        // pipeline's reset keeps highlights.
        assertEquals(100, brightness.getProgress());
        assertEquals(20, highlight.getProgress());

        // Opening again recycles the thumbnails of the panel before.
        Tools.click(editor, "Filter");
        // thumb is the bitmap from the first opening, so its being recycled shows the old
        // thumbnails are freed.
        assertEquals(true, thumb.isRecycled());

        // Picking another picture closes the panel, which works from the picture it opened on.
        Tools.click(editor, "Photo");
        assertEquals(0, panel.getChildCount());
    }

    private static float brightnessOf(List<GPUImageFilter> chain) {
        for (GPUImageFilter filter : chain) {
            // Reads the private brightness field. A chain without a brightness filter fails the
            // test.
            if (filter instanceof GPUImageBrightnessFilter) return ReflectionHelpers.getField(filter, "brightness");
        }
        throw new AssertionError("no brightness in the chain");
    }
}
