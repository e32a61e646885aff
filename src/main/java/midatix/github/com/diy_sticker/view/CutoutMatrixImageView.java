package midatix.github.com.diy_sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * Draws overlayBitmap through its own matrix on top of whatever the base view draws.
 */
public class CutoutMatrixImageView extends BaseMatrixImageView {

    private Bitmap overlayBitmap;
    private Matrix matrix = new Matrix();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The transforms are post-applied in order, from the identity on each draw: scale, then
        // translation, then rotation about the origin.
        this.matrix.reset();
        if (this.scale != 0) {
            this.matrix.postScale(this.scale, this.scale);
        }

        if (this.translateX != 0 || this.translateY != 0) {
            this.matrix.postTranslate(this.translateX, this.translateY);
        }

        if (this.rotation != 0) {
            this.matrix.postRotate(this.rotation);
        }

        if (overlayBitmap != null) {
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                canvas.drawBitmap(this.overlayBitmap, this.matrix, new Paint());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Invalidates after base handling but returns false, so the view does not claim the
        // gesture.
        super.onTouchEvent(event);
        invalidate();
        return false;

    }

    /**
     * Callers forward events through here or forwardTouchEvent; both go to onTouchEvent.
     */
    public void setOnTouchEvent(MotionEvent event) {
        onTouchEvent(event);
    }

    public void forwardTouchEvent(MotionEvent event) {
        onTouchEvent(event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Stores only the overlay bitmap. The base bitmap stays unchanged and no redraw is
        // requested.
        this.overlayBitmap = bitmap;
    }

    }
