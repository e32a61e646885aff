/*
 * Draws a stroked rectangle the size of one gallery item, centred across the view, as the
 * selection marker. setBorderSize fixes the box size and derives a stroke width from the item's
 * shorter side; onSizeChanged then places the box at the bottom or across the full height. Only
 * onSizeChanged computes the box, so sizes and direction must be set before layout.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

public class GalleryPointerView extends View {

	private int width = 0;

	private int height = 0;

	private float borderWidth = 0;
	private boolean pointToBottom = true;
	private Paint paint = new Paint();
	private Context context;

	public GalleryPointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
	}

	public void setBorderSize(int itemWidth, int itemHeight) {
		width = DisplayUtils.dp2px(context,itemWidth);
		height = DisplayUtils.dp2px(context,itemHeight);
		// A 22 by 34 dp item at density 2 is 44 by 68 px, giving a stroke of 4.4 px; a square 34
		// dp item gives 68 / 10 / 1.5, about 4.53.
		borderWidth = width <= height ? width :height;
		borderWidth = borderWidth / 10;
		if(itemWidth == itemHeight){
			borderWidth = borderWidth / 1.5f;
		}
		// Happens only when an item side is 0 px, and keeps the stroke visible.
		if (borderWidth == 0) {
			borderWidth = 1;
		}
		paint.setStrokeWidth(borderWidth);
	}

	public float getBorderWidth(){
		return borderWidth;
	}

	private Path mPath = new Path();
	private Rect rect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Style and colour are set on each draw, so a colour change shows on the next redraw.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(rect,paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Centres the box horizontally with integer division.
		int xpos = (w - width) / 2;
		rect.left = xpos;
		rect.right = xpos + width;

		if (pointToBottom) {
			rect.top = h - height;
			rect.bottom = h;
		} else {
			rect.top = (int) borderWidth;
			rect.bottom = h - (int)borderWidth;
		}

		// Otherwise the box grows by about half the stroke on each side, with the left and top
		// shifted 2 px back in; the compound assignments truncate the float result to int.
		if(borderWidth == 1 && pointToBottom){
			rect.bottom --;
		} else {
			rect.left -= (borderWidth/2 - 2);
			rect.top -= (borderWidth/2 - 2);
			rect.right += (borderWidth/2);
			rect.bottom += (borderWidth/2);
		}

	}

	/**
	 * Opaque white until setItemBorderColor or setTriangleColor is called. That setter does not invalidate, so a new
	 * colour shows on the next draw.
	 */
	private int borderColor = Color.WHITE;



	public void setItemBorderColor(int color) {
		this.borderColor = color;
	}


	public void setPointToBottom(boolean isBottom) {
		this.pointToBottom = isBottom;
	}

	public void setTriangleColor(int color) {
		setItemBorderColor(color);
	}
}
