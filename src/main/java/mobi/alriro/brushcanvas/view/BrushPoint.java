/*
 * Holds one stamp of a textured stroke; the constructor fixes the position and scale it is given
 * and draws the texture cell, rotation and hue from one shared Random.
 */
package mobi.alriro.brushcanvas.view;

import android.graphics.Color;

import java.util.Random;

import brush.stroke.TexturedBrush;

/**
 * One stamp of a textured stroke: where it goes, how big, and which texture cell, tint and
 * turn it takes. The cell, tint and turn are picked at random for each point, so a stroke mixes
 * the texture's cells.
 */
public class BrushPoint {

    private static final Random random = new Random();

    public float x;
    public float y;
    public float scale;
    public int color;
    public int textureIndex;
    public int rotation;

    public BrushPoint(float x, float y, float scale, TexturedBrush texture) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        // Picks a cell among rows times columns; Math.max keeps the bound at least 1, since
        // nextInt rejects 0, so an empty grid always gives cell 0.
        this.textureIndex = random.nextInt(Math.max(1, texture.getRows() * texture.getColumns()));
        this.rotation = random.nextInt(360);
        // A random hue in whole degrees at full saturation and brightness.
        this.color = Color.HSVToColor(new float[]{random.nextInt(360), 1f, 1f});
    }
}
