/*
 * Holds the color a ColorStrokeBrush reads once at construction; it is white until setColor runs.
 */
package brush.stroke;

import android.graphics.Color;

public class ColorSource extends BrushParams {

    int colorValue = Color.WHITE;

    public int getColor() {
        return colorValue;
    }

    public void setColor(int color) {
        this.colorValue = color;
    }
}
