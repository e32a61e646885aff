/*
 * Records each touch point as a BrushPoint built from this brush's scale and texture. draw passes
 * each point's color, texture index, rotation and scale to drawBrushStamp. addPointIfFar adds a
 * point only when it lies far enough from the last one.
 */
package brush.stroke;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.view.BrushPoint;

/**
 * A brush that draws a trail of texture stamps at its points.
 */
public class TrailBrush extends Brush {

    private List<BrushPoint> points = new ArrayList<BrushPoint>();

    private TexturedBrush texture;

    private float scale;

    public TrailBrush(BrushParams options, float scaleLevel) {
        super(options);
        this.texture = (TexturedBrush) options;
        // scaleLevel from 0 to 100 maps linearly to a stamp scale of 0.2 to 3.8. For example, 50
        // gives 2.0.
        scale = 0.2f + 3.6f * (scaleLevel / 100f);
    }

    @Override
    public void onMoveTo(float x, float y) {
        points.add(new BrushPoint(x, y, scale, texture));
    }

    @Override
    public void onLineTo(float x, float y) {
        points.add(new BrushPoint(x, y, scale, texture));
    }

    @Override
    public void draw(Canvas canvas) {
        for (BrushPoint point : points) {
            this.texture.drawBrushStamp(canvas, point.x, point.y, point.color,
                    point.textureIndex, point.rotation, 0, point.scale);
        }
    }

    @Override
    public boolean addPointIfFar(float x, float y, float dist) {
        // Spacing grows with the texture's scaledWidth and this scale. With 162 and 2.0, a plain
        // texture needs more than 259.2 px and a gold one more than 64.8.
        float minDist;
        if (texture.gold) {
            minDist = texture.getScaledWidth() * 0.2f * scale;
        } else {
            minDist = texture.getScaledWidth() * 0.8f * scale;
        }

        // onMoveTo must have added a point first, or this lookup throws. Distances are compared
        // squared to skip a square root.
        BrushPoint lastPoint = points.get(points.size() - 1);
        float dx = x - lastPoint.x;
        float dy = y - lastPoint.y;
        float distSq = dx * dx + dy * dy;

        if (distSq > minDist * minDist) {
            onLineTo(x, y);
        }

        return distSq > minDist * minDist;
    }

}
