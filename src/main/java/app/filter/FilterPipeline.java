/*
 * Builds one GPUImage filter group holding a base filter followed by eight adjustment filters and,
 * optionally, an overlay blend, and keeps a typed reference to each so callers can tune them one
 * by one. The constructor builds the chain once. Callers then change parameters through the
 * getters, call resetAdjustments to return the adjustments to their zero-level inputs, or swap the
 * first filter with setBaseFilter. The selected filter type, intensity and item list are only
 * stored here for callers to read back.
 */
package app.filter;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;

import java.util.ArrayList;

import app.ui.res.ItemLayout;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class FilterPipeline {
    /**
     * This is read when the chain is built. The overlay filter exists only if this was true when
     * the pipeline was constructed.
     */
    public static boolean overlayEnabled = false;

    /**
     * Always element 0 of the list and of the group; setBaseFilter depends on that position.
     */
    private GPUImageFilter baseFilter;
    private GPUImageBrightnessFilter brightnessFilter;
    private GPUImageContrastFilter contrastFilter;
    private GPUImageWhiteBalanceFilter whiteBalanceFilter;
    private GPUImageSaturationFilter saturationFilter;
    private GPUImageHueFilter hueFilter;
    private GPUImageHighlightShadowFilter highlightShadowFilter;
    private GPUImageSharpenFilter sharpenFilter;
    private GPUImageVignetteFilter vignetteFilter;
    /**
     * Stays null unless overlayEnabled was true when buildChain ran, so callers of its getter must
     * allow for null.
     */
    private GPUImageOverlayBlendFilter overlayBlendFilter;

    private GPUImageFilterGroup filterGroup;
    /**
     * filterType and intensity are stored for callers; nothing in this class applies them to the
     * filters.
     */
    private FilterType filterType = FilterType.NOFILTER;
    private int intensity = 100;
    private ArrayList<GPUImageFilter> filterList;

    private ArrayList<ItemLayout> items;

    public FilterPipeline() {
        buildChain();
    }

    private void buildChain() {
        filterList = new ArrayList<>();
        // Depends on AppUtils.applicationContext. The base starts as the no-filter type until
        // setBaseFilter replaces it.
        baseFilter = GPUFilterFactory.createFilter(AppUtils.applicationContext, FilterType.NOFILTER);
        brightnessFilter = AdjustFilters.createBrightnessFilter(0.0f);
        contrastFilter = AdjustFilters.createContrastFilter(0.0f);
        whiteBalanceFilter = AdjustFilters.createWhiteBalanceFilter(0.0f);
        saturationFilter = AdjustFilters.createSaturationFilter(0.0f);
        hueFilter = AdjustFilters.createHueFilter(0.0f);
        // Unlike the other adjustments, highlight/shadow starts from an input of 100 rather than
        // 0, and resetAdjustments does not touch it.
        highlightShadowFilter = AdjustFilters.createHighlightShadowFilter(100.0f);
        sharpenFilter = AdjustFilters.createSharpenFilter(0);
        vignetteFilter = AdjustFilters.createVignetteFilter(0.0f);

        // The add order fixes the render order: base first, then brightness through vignette, with
        // the overlay appended last when present.
        filterList.add(baseFilter);
        filterList.add(brightnessFilter);
        filterList.add(contrastFilter);
        filterList.add(whiteBalanceFilter);
        filterList.add(saturationFilter);
        filterList.add(hueFilter);
        filterList.add(highlightShadowFilter);
        filterList.add(sharpenFilter);
        filterList.add(vignetteFilter);

        if (overlayEnabled) {
            overlayBlendFilter = AdjustFilters.createOverlayBlendFilter(0.0f);
            filterList.add(overlayBlendFilter);
        }

        // The group is created once per pipeline; the typed fields above remain the handles for
        // changing each member's parameters.
        filterGroup = new GPUImageFilterGroup(filterList);
    }

    public ArrayList<ItemLayout> getItems() { return items; }
    public GPUImageSaturationFilter getSaturationFilter() { return saturationFilter; }
    public GPUImageHueFilter getHueFilter() { return hueFilter; }
    public GPUImageContrastFilter getContrastFilter() { return contrastFilter; }
    public GPUImageHighlightShadowFilter getHighlightShadowFilter() { return highlightShadowFilter; }
    public GPUImageFilterGroup getFilterGroup() { return filterGroup; }
    public GPUImageOverlayBlendFilter getOverlayBlendFilter() { return overlayBlendFilter; }
    public GPUImageBrightnessFilter getBrightnessFilter() { return brightnessFilter; }
    public ArrayList<GPUImageFilter> getFilterList() { return filterList; }
    public GPUImageSharpenFilter getSharpenFilter() { return sharpenFilter; }
    public GPUImageWhiteBalanceFilter getWhiteBalanceFilter() { return whiteBalanceFilter; }
    public FilterType getFilterType() { return filterType; }
    public int getIntensity() { return intensity; }
    public GPUImageVignetteFilter getVignetteFilter() { return vignetteFilter; }

    /**
     * Brightness, contrast, white balance, saturation, hue, sharpness, vignette and, when the
     * pipeline has one, the overlay go back to their zero-level inputs. The base and
     * highlight/shadow filters are left as they are.
     */
    public void resetAdjustments() {
        brightnessFilter.setBrightness(AdjustFilters.toBrightness(0.0f));
        contrastFilter.setContrast(AdjustFilters.toContrast(0.0f));
        whiteBalanceFilter.setTemperature(AdjustFilters.toWhiteBalance(0.0f));
        saturationFilter.setSaturation(AdjustFilters.toSaturation(0.0f));
        // Hue is set to 0 directly instead of through a converter, and vignette goes through a
        // helper that takes the filter itself.
        hueFilter.setHue(0.0f);
        sharpenFilter.setSharpness(AdjustFilters.toSharpness(0.0f));
        AdjustFilters.setVignette(vignetteFilter, 0.0f);

        // Null when the overlay was disabled at construction.
        if (overlayBlendFilter != null) {
            overlayBlendFilter.setBitmap(AdjustFilters.toOverlay(0.0f));
        }
        // Rebuilds the group's merged filter list after the parameter changes.
        filterGroup.updateMergedFilters();
    }

    public void setItems(ArrayList<ItemLayout> items) { this.items = items; }

    // Replaces the first filter of the group, releasing the previous one.
    public void setBaseFilter(GPUImageFilter baseFilter) {
        // A null argument is ignored, leaving the current base filter in place and not destroyed.
        if (baseFilter != null) {
            this.baseFilter.destroy();
            this.baseFilter = baseFilter;
            // Index 0 is the base slot because buildChain added it first. The merged list is then
            // rebuilt so the group renders with the new filter.
            filterGroup.getFilters().set(0, this.baseFilter);
            filterGroup.updateMergedFilters();
        }
    }

    public void setFilterType(FilterType filterType) { this.filterType = filterType; }
    public void setIntensity(int intensity) { this.intensity = intensity; }
}
