/*
 * Static drawable ids for the dot and solid brush icons, set once when the class loads.
 */
package paint.brush.lib;

import mobi.alriro.common.R;

/**
 * Icons of the brush types.
 */
public final class BrushType {

    public static final int brush_dot;
    public static final int brush_solid;

    static {
        brush_dot = R.drawable.brush_dot;
        brush_solid = R.drawable.brush_solid;
    }
}
