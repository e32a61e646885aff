package brush.stroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;

/**
 * A brush that draws rotated images along a path.
 */
public class PathImageBrush extends Brush {

    private Paint paint;
    private Bitmap bitmap;
    private float[] pos;
    private float[] tan;
    private PathMeasure pathMeasure;
    private float spacingRatio = 0.15f;
    private BitmapSourceBrush source;

    public PathImageBrush(BrushParams brushOptions) {
        super(brushOptions);
        pos = new float[2];
        tan = new float[2];
        // The params must be a BitmapSourceBrush. Its bitmap is read only here, so preloadBitmap
        // must run first, or draw returns without drawing.
        source = (BitmapSourceBrush) brushOptions;
        bitmap = source.getBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);

    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Stamps are 15% of the canvas width wide and placed every fifth of that along the path.
        // Each one is turned 40° more than the last. For example, a 1000 px canvas gives 150 px
        // stamps every 30 px.
        int stampWidth = Math.round((canvas.getWidth() * spacingRatio));

        int bitmapWidth = bitmap.getWidth();

        pathMeasure = new PathMeasure(path, false);

        float scale = (float) stampWidth / bitmapWidth;

        int angle = 0;
        int rotateSpace = stampWidth / 5;

        for (int i = 0; i < pathMeasure.getLength(); i += rotateSpace, angle += 40) {

            pathMeasure.getPosTan(i, pos, tan);

            Matrix matrix = new Matrix();
            // Scaling maps the bitmap width to stampWidth. Shifting by half of that centers the
            // stamp on the path point, and rotation turns it around that point.
            matrix.postScale(scale, scale);

            matrix.postTranslate(pos[0] - stampWidth / 2f, pos[1] - stampWidth / 2f);

            matrix.postRotate(angle, pos[0], pos[1]);
            canvas.drawBitmap(bitmap, matrix, paint);



        }

    }
}
