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

    public TrailBrush(BrushParams options, float scale_text) {
        super(options);
        this.texture = (TexturedBrush) options;
        // scale_text from 0 to 100 maps linearly to a stamp scale of 0.2 to 3.8. For example, 50
        // gives 2.0.
        scale = 0.2f + 3.6f * (scale_text / 100f);
    }

    @Override
    public void onMoveTo(float x, float y) {
        BrushPoint touchPos = new BrushPoint(x, y, scale, texture);
        points.add(touchPos);
    }

    @Override
    public void onLineTo(float x, float y) {
        BrushPoint touchPos = new BrushPoint(x, y, scale, texture);
        points.add(touchPos);
    }

    @Override
    public void draw(Canvas canvas) {
        for (BrushPoint touchPos : points) {
            this.texture.drawBrushStamp(canvas, touchPos.x, touchPos.y, touchPos.color,
                    touchPos.textureIndex, touchPos.rotation, 0, touchPos.scale);
        }
    }

    @Override
    public boolean addPointIfFar(float x, float y, float dist) {
        // Minimum spacing is scaledWidth × scale × 0.2 for gold textures, or × 0.8 otherwise. For
        // example, width 150 at scale 2 gives 60 or 240 px.
        float min_dist;
        if (texture.gold) {
            min_dist = texture.getScaledWidth() * 0.2f * scale;
        } else {
            min_dist = texture.getScaledWidth() * 0.8f * scale;
        }

        // This needs an earlier onMoveTo, because an empty list throws here.
        BrushPoint last_point = points.get(points.size() - 1);
        float x2 = x - last_point.x;
        float y2 = y - last_point.y;
        float distSq = x2 * x2 + y2 * y2;

        // Squared distances are compared to avoid a square root.
        if (distSq > min_dist * min_dist) {
            onLineTo(x, y);
        }

        return distSq > min_dist * min_dist;
    }

}
