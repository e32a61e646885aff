/*
 * Brush params whose icon is the solid drawable from BrushType.
 */
package brush.stroke;

import paint.brush.lib.BrushType;

public class SolidBrushType extends BrushParams {

    @Override
    public int getIconDraw() {
        return BrushType.brush_solid;
    }
}
