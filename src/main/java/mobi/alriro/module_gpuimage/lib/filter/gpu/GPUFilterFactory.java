/*
 * Maps a FilterType to a newly built GPUImage filter with default parameters; each call returns a
 * fresh instance, so no filter object is shared between callers.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import midatix.github.com.base_libs.Utils.FilterType;

/**
 * Makes a new GPUImage filter for a filter type; NOFILTER gets the plain pass-through filter.
 */
public class GPUFilterFactory {
    /**
     * context is not read, and any type other than the four listed falls to the pass-through
     * filter.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
