/*
 * Image view that keeps its own bitmap and draws it in onDraw, either stretched into a fixed 1080
 * by 1080 square when the DIY flag is set or through a private matrix otherwise. setImageBitmap
 * stores the bitmap and its bounds and redraws; setIsDiy switches the mode. The public translateX,
 * translateY, scale and rotation fields carry transform values that CutoutMatrixImageView reads
 * when drawing.
 */
package midatix.github.com.diy_sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseMatrixImageView extends AppCompatImageView {
  private Paint paint;

  private float[] newMaxPoints;
  Bitmap bitmap;
  private Matrix imageMatrix = new Matrix();
  private Matrix baseMatrix = new Matrix();

  public Matrix getBaseMatrix() {
    return baseMatrix;
  }

  public float[] getNewMaxPoints(){
    return newMaxPoints;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  private void resetTouchState() {

  }
  private float[] matrixValues = new float[9];
  /**
   * Copies baseMatrix's nine 3x3 entries into matrixValues in row-major order.
   */
  public void getValues(){
    baseMatrix.getValues(matrixValues);
  }

  public float translateX;// 偏移量
  public float translateY;
  public float scale;
  public float rotation;

  float bitmapBounds[] = new float[4];
  private Boolean isDiy;

  @Override
  protected void onDraw(Canvas canvas){
    super.onDraw(canvas);

    if(bitmap==null){
      return;
    }
    // isDiy is a boxed Boolean, so setIsDiy must be called before the first draw with a bitmap or
    // unboxing null throws.
    if(isDiy){
      if(bitmap != null ) {
        // A recycled bitmap cannot be drawn, so it is skipped rather than passed to the canvas.
        if (!bitmap.isRecycled())
          canvas.drawBitmap(bitmap, null, new RectF(0, 0, 1080, 1080), paint);
      }
    } else {
      if(bitmap != null ) {
        if (!bitmap.isRecycled())
          canvas.drawBitmap(bitmap, imageMatrix, paint); // to imageMatrix
      }
    }

    canvas.save();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every path returns true, so this view claims each gesture that starts on it.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
      case MotionEvent.ACTION_DOWN:{ // 单指点击事件
        new PointF(event.getX(), event.getY());
      }
      break;
      case MotionEvent.ACTION_POINTER_DOWN:{
        break;
      }
      case MotionEvent.ACTION_MOVE:{
        PointF point = new PointF(event.getX(), event.getY());
        int mode = event.getPointerCount();
        if (mode == 2){
          break;
        }
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP: {
        resetTouchState();
        return true;
      }
    }
    return true;
  }
  public void setIsDiy(Boolean isDiy){
    this.isDiy=isDiy;
    invalidate();
  }


  @Override
  public void setImageBitmap(Bitmap newBitmap) {
    // A null bitmap is ignored, leaving the previous one in place.
    if (newBitmap == null) return;

    bitmap = newBitmap;

    // bitmapBounds holds four entries: left, top, right, bottom. For example, an 800 x 600 bitmap
    // gives {0, 0, 800, 600}.
    bitmapBounds[0] = 0;
    bitmapBounds[1] = 0;
    bitmapBounds[2] = newBitmap.getWidth();
    bitmapBounds[3] = newBitmap.getHeight();

    invalidate();
  }

  protected BaseMatrixImageView() {
    super(null);
  }

}
