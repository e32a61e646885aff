/*
 * Lists the filter kinds; NOFILTER stands for no change.
 */
package midatix.github.com.base_libs.Utils;

/**
 * The picture filters GPUFilterFactory makes; NOFILTER leaves the picture as it is.
 */
public enum FilterType {
    NOFILTER, SEPIA, GRAYSCALE, INVERT, SKETCH
}
