/*
 * Brush params whose icon is the dot drawable from BrushType.
 */
package brush.stroke;

import paint.brush.lib.BrushType;

public class DotBrushType extends BrushParams {

    @Override
    public int getIconDraw() {
        return BrushType.brush_dot;
    }
}
