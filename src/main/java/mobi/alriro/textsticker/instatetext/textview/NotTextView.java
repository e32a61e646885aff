/*
 * Fills the view white and, when a source bitmap is set, draws it into an offscreen layer where a
 * mask bitmap, if present, is combined with it in XOR mode. Setting the source bitmap triggers a
 * redraw.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class NotTextView extends View {

    private Paint paint;
    private Bitmap srcBitmap;
    private Bitmap maskBitmap;

    public NotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.WHITE);
        if (srcBitmap != null) {
            // The layer starts transparent and matches the bitmap's size, so the XOR mask combines
            // only with the source pixels and not with the white fill below; restore() then
            // composites the result onto the canvas.
            canvas.saveLayer(0, 0, 0 + srcBitmap.getWidth(), 0 + srcBitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
            }
            // Clearing the xfermode returns the shared paint to normal drawing between frames.
            paint.setXfermode(null);
            canvas.restore();
        }
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
        invalidate();
    }
}
