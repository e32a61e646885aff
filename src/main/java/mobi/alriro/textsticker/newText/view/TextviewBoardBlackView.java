/*
 * An overlay measured at a fixed 6000×6000 that paints coloured bands around a rectangle centred
 * on it and sized like a given ImageView. setImageview must be called before setRectF, which fills
 * the bounds array and redraws. paint is never created here, so it must be assigned before bounds
 * is set.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class TextviewBoardBlackView extends View {
    public Paint paint;
    public float[] bounds;
    public ImageView imageView;

    public TextviewBoardBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Red fills the area left of the rectangle, green above it and gray right of it; blue
        // spans from the view's bottom to bounds[5].
        if(bounds!=null) {
            this.paint.setColor(Color.RED);
            canvas.drawRect(new RectF(0,0,bounds[0],getHeight()),paint);
            this.paint.setColor(Color.GREEN);
            canvas.drawRect(new RectF(0,0,getWidth(),bounds[1]),paint);
            this.paint.setColor(Color.BLUE);
            canvas.drawRect(new RectF(0,getHeight(),getWidth(),bounds[5]),paint);
            this.paint.setColor(Color.GRAY);
            canvas.drawRect(new RectF(bounds[4],0,getWidth(),getHeight()),paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(6000, 6000);
    }

    public void setImageview(ImageView imageView) {
        this.imageView = imageView;
    }
    /**
     * Fills bounds with four corner x,y pairs in this order: left-top, left-bottom, right-bottom,
     * right-top, so the array needs at least 8 entries. Example: a 6000×6000 view and a 1000×800
     * image give left 2500, right 3500, top 2600 and bottom 3400.
     */
    public void setRectF(float[] bounds) {
        this.bounds = bounds;
        int centerX = getWidth()/ 2;
        int centerY = getHeight() / 2;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        bounds[0] = bounds[2] =centerX - width / 2;
        bounds[4] = bounds[6] =centerX + width / 2;
        bounds[1] = bounds[7] =centerY - height / 2;
        bounds[3] = bounds[5] =centerY + height / 2;
        invalidate();
    }
}
