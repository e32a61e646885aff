/*
 * An ImageView that paints overlay frame bitmaps from a list of Frambean on top of its own image.
 * Each bean's position code places its bitmap: 0 stretches it over the whole canvas, 1 and 4
 * measure from the left margin, 1 and 2 from the top margin, and every other non-zero code aligns
 * that side flush with the right or bottom edge. Sizes and margins are scaled from 360-unit values
 * by how the canvas compares to a square. setList stores a new list and redraws only when a
 * different list object is passed.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import midatix.github.com.base_libs.bean.Frambean;

import java.util.ArrayList;

public class MyFramelayout extends AppCompatImageView {
    private ArrayList<Frambean> frames;

    public MyFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Frambean> getList() {
        return frames;
    }

    public void drawFrames(Canvas canvas) {
        // Frame sizes and margins are given for a 360 x 360 layout.
        float scaleX = canvas.getWidth() / 360f;
        float scaleY = canvas.getHeight() / 360f;

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        for (int i = 0; i < frames.size(); i++) {
            Frambean frambean = frames.get(i);
            // The bitmap is requested for the view's width and recycled right after drawing, so
            // getBitmap is called again on each draw; a null bitmap skips that bean.
            Bitmap bitmap = frambean.getBitmap(getResources(), getWidth());
            if (bitmap == null) {
                continue;
            }
            int left, top;
            int right, bottom;

            // Position 0 ignores size and margins and fills the whole canvas.
            if (frambean.getPostion() == 0) {
                left = 0;
                top = 0;
                right = canvasWidth;
                bottom = canvasHeight;
            } else if (scaleX == scaleY) {
                // Example on a 720 x 720 canvas, scale 2: W 100 at position 2 gives left = 720 -
                // 200 = 520 and right = 720, so the bitmap touches the right edge.
                left = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 4 ? (frambean
                        .getMarginleft() * scaleX) : (canvasWidth - frambean.getW() * scaleX));
                right = left + (int) (frambean.getW() * scaleX);

                top = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 2 ? (frambean
                        .getMargintop() * scaleY) : (canvasHeight - frambean.getH() * scaleY));
                bottom = top + (int) (frambean.getH() * scaleY);

            } else if (scaleX < scaleY) {
                // Canvas taller than wide: sizes use the smaller scaleX, while margins still use
                // their own axis. Example on 360 x 720: H 50 at position 3 gives top = 720 - 50 =
                // 670 and bottom = 720.
                float scale = Math.min(scaleX, scaleY);

                left = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 4 ? (frambean
                        .getMarginleft() * scaleX) : (canvasWidth - frambean.getW() * scale));
                right = left + (int) (frambean.getW() * scale);

                top = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 2 ? (frambean
                        .getMargintop() * scaleY) : (canvasHeight - frambean.getH() * scale));
                bottom = top + (int) (frambean.getH() * scale);

            } else {
                // Canvas wider than tall: sizes and margins both use the larger scaleX. Example on
                // 720 x 360: margin top 10 becomes 20.
                float scale = Math.max(scaleX, scaleY);
                left = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 4 ? (frambean
                        .getMarginleft() * scale) : (canvasWidth - frambean.getW() * scale));
                right = left + (int) (frambean.getW() * scale);

                top = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 2 ? (frambean
                        .getMargintop() * scale) : (canvasHeight - frambean.getH() * scale));
                bottom = top + (int) (frambean.getH() * scale);

            }

            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, null, rect, null);
            // Recycling after each draw means the bitmap is never reused for a later draw.
            bitmap.recycle();
        }
    }

    public boolean isEmpty() {
        return frames == null || frames.size() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty())
            return;
        drawFrames(canvas);
    }

    public void setList(ArrayList<Frambean> frames) {
        // The same list object passes this check, so editing it in place and passing it again does
        // not trigger a redraw.
        if (this.frames == frames) {
            return;
        }
        this.frames = frames;
        invalidate();
    }

}
