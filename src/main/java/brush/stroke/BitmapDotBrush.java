/*
 * Draws a stroke as straight segments between the recorded touch points. Each segment takes its
 * color from one pixel of the bitmap's top row, stepping one pixel per segment from startIndex and
 * wrapping at the bitmap width. onMoveTo and onLineTo only append points, and draw repaints the
 * whole list each time. getLastIndex reports the unwrapped pixel position reached by the last
 * draw.
 */
package brush.stroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import midatix.github.com.base_libs.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush that draws line segments colored by successive pixels of the first row of a given Bitmap.
 */
public class BitmapDotBrush extends Brush {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<PointF> points = new ArrayList<PointF>();

    private final Bitmap bitmap;

    private final int startIndex;

    private int lastIndex;

    public BitmapDotBrush(BrushParams brushOptions, Bitmap bitmap, int startIndex) {
        super(brushOptions);
        this.bitmap = bitmap;
        this.startIndex = startIndex;

        paint.setStrokeWidth(10 * AppUtils.density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        try {
            // This uses the same wrap as draw. Any failure, such as a zero-width bitmap, falls
            // back to red.
            int color = bitmap.getPixel(startIndex % bitmap.getWidth(), 0);
            paint.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            paint.setColor(Color.RED);
        }
    }

    @Override
    public void onMoveTo(float x, float y) {
        this.points.add(new PointF(x, y));
    }

    @Override
    public void onLineTo(float x, float y) {
        this.points.add(new PointF(x, y));
    }

    @Override
    public void draw(Canvas canvas) {

        // The canvas width times size replaces the 10 * density width set in the constructor.
        paint.setStrokeWidth(canvas.getWidth() * size);
        if (this.points.size() == 0) {
            return;
        }

        if (this.points.size() == 1) {
            canvas.drawPoint(this.points.get(0).x, points.get(0).y, paint);
        } else {
            // Segment i joins points i-1 and i and takes pixel (i - 1 + startIndex) mod width.
            // With startIndex 5 and width 4, the first segment uses column 1.
            for (int i = 1, n = this.points.size(); i < n; i++) {
                PointF p0 = this.points.get(i - 1);
                PointF p1 = this.points.get(i);

                try {
                    int color = bitmap.getPixel(
                            (i - 1 + this.startIndex) % bitmap.getWidth(), 0);
                    paint.setColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                    paint.setColor(Color.RED);
                }
                canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);

                // After n points this holds n - 1 + startIndex, not wrapped. A single point is
                // drawn as a dot and leaves this value unchanged.
                lastIndex = i + this.startIndex;
            }
        }
    }

    public int getLastIndex() {
        return lastIndex;
    }
}
