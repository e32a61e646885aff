/*
 * Turns adjustment slider levels into GPUImage filter inputs, with one small mapping for each
 * kind, and each create method builds its filter from that mapping. setVignette and toOverlay also
 * produce values for a filter that already exists, so a slider can update a filter without
 * rebuilding it.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Makes the adjustment filters and maps slider levels to their inputs. Brightness, contrast,
 * white balance, saturation, sharpness and overlay take -100..100 with 0 leaving the picture
 * unchanged; hue takes degrees; highlight takes 0..100 with 100 unchanged; vignette takes
 * 0..100 with 0 showing none.
 */
public class AdjustFilters {

    /**
     * Maps -100..100 to -0.5..0.5; 0 adds no brightness.
     */
    public static float toBrightness(float level) {
        return level / 200f;
    }

    /**
     * Maps -100..100 to a contrast factor of 0.5..1.5; 1 leaves contrast unchanged.
     */
    public static float toContrast(float level) {
        return 1f + level / 200f;
    }

    /**
     * Maps -100..100 to 3000..7000, with 5000 at level 0; createWhiteBalanceFilter fixes the tint
     * at 0.
     */
    public static float toWhiteBalance(float level) {
        return 5000f + level * 20f;
    }

    /**
     * Maps -100 to 0, which is fully grey, and 100 to 2, which doubles the saturation.
     */
    public static float toSaturation(float level) {
        return 1f + level / 100f;
    }

    /**
     * Maps -100..100 to -2..2; 0 leaves edges as they are.
     */
    public static float toSharpness(float level) {
        return level / 50f;
    }

    /**
     * Maps 0..100 to 0..1; createHighlightShadowFilter fixes the shadows input at 0.
     */
    public static float toHighlights(float level) {
        return level / 100f;
    }

    /**
     * The overlay blend's second picture: one grey pixel, mid grey at level 0, which an overlay
     * blend leaves unchanged; higher levels lighten, lower levels darken.
     */
    public static Bitmap toOverlay(float level) {
        // Level 100 gives 255, level -100 gives 0, and level 0 gives round(127.5) = 128.
        int grey = Math.round(127.5f + level * 1.275f);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(grey, grey, grey));
        return bitmap;
    }

    public static void setVignette(GPUImageVignetteFilter filter, float level) {
        // Level 0 gives start 1.0 and end 1.45; level 100 gives start 0.3 and end 0.75. The dark
        // ring starts closer to the centre as the level rises.
        float start = 1f - 0.7f * level / 100f;
        filter.setVignetteStart(start);
        filter.setVignetteEnd(start + 0.45f);
    }

    public static GPUImageBrightnessFilter createBrightnessFilter(float level) {
        return new GPUImageBrightnessFilter(toBrightness(level));
    }

    public static GPUImageContrastFilter createContrastFilter(float level) {
        return new GPUImageContrastFilter(toContrast(level));
    }

    public static GPUImageWhiteBalanceFilter createWhiteBalanceFilter(float level) {
        return new GPUImageWhiteBalanceFilter(toWhiteBalance(level), 0f);
    }

    public static GPUImageSaturationFilter createSaturationFilter(float level) {
        return new GPUImageSaturationFilter(toSaturation(level));
    }

    public static GPUImageHueFilter createHueFilter(float degrees) {
        return new GPUImageHueFilter(degrees);
    }

    public static GPUImageHighlightShadowFilter createHighlightShadowFilter(float level) {
        return new GPUImageHighlightShadowFilter(0f, toHighlights(level));
    }

    public static GPUImageSharpenFilter createSharpenFilter(float level) {
        return new GPUImageSharpenFilter(toSharpness(level));
    }

    public static GPUImageVignetteFilter createVignetteFilter(float level) {
        // Uses centre (0.5, 0.5) and a black colour; setVignette replaces the start and end given
        // here straight away.
        GPUImageVignetteFilter filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
        setVignette(filter, level);
        return filter;
    }

    public static GPUImageOverlayBlendFilter createOverlayBlendFilter(float level) {
        GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
        filter.setBitmap(toOverlay(level));
        return filter;
    }
}
