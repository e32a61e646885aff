/*
 * Sets up the cut-out stage. initBitmap fits the bitmap, sizes the picture view and the CutoutView
 * to the same rectangle, and records that rectangle in the static imageRect. The CutoutView's
 * touch callback drives an 80 dp magnifier: a single-finger move passes the CutoutView's window
 * position and the activity to it, then shows its thumbnail bitmap in a top corner away from the
 * finger. getResultBitmap hands a copy of the full-size bitmap, plus the matrix that maps it onto
 * the CutoutView, to the CutoutView, which returns the cut picture.
 */
package midatix.github.com.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

/**
 * The cut-out stage: the picture fitted into the layout with a CutoutView of exactly its size over
 * it, so the outline and the shapes are in picture coordinates. While a finger draws, a
 * magnifier in the top corner shows the area under it.
 */
public class NewCutoutLayout extends FrameLayout {
    /**
     * The fitted picture in CutoutView coordinates: left, top, right, bottom.
     */
    public static float[] imageRect;
    public CutoutView cutoutView;
    private final ImageView imageView;
    /**
     * Hidden until a single-finger move and hidden again on any later action other than a down.
     */
    private final ImageView magnifier;
    /**
     * Reused buffer for the CutoutView's position in the window.
     */
    private final int[] location = new int[2];
    /**
     * Kept at full size; only the views are scaled.
     */
    private Bitmap bitmap;

    public NewCutoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        cutoutView = new CutoutView(context, null);
        magnifier = new ImageView(context);
        magnifier.setVisibility(GONE);
        int size = DisplayUtils.dp2px(context, 80);
        addView(imageView, new LayoutParams(0, 0, Gravity.CENTER));
        addView(cutoutView, new LayoutParams(0, 0, Gravity.CENTER));
        // Added last, so it lies above both the picture and the outline.
        addView(magnifier, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        cutoutView.setTouch(new CutoutView.CutoutTouch() {
            @Override
            public void onTouch(MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    showMagnifier(event);
                } else if (action != MotionEvent.ACTION_DOWN) {
                    magnifier.setVisibility(GONE);
                }
            }
        });
    }

    private void showMagnifier(MotionEvent event) {
        // The view's context may wrap the activity, so the chain of base contexts is walked; with
        // no activity, no magnifier is shown.
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        cutoutView.getLocationInWindow(location);
        cutoutView.setActivity(activity, location);
        // The magnifier moves to the other top corner when the finger comes near it.
        int size = magnifier.getLayoutParams().width;
        LayoutParams lp = (LayoutParams) magnifier.getLayoutParams();
        // The touch is turned into layout coordinates and tested against 1.5 magnifier sizes from
        // the top-left corner. With a size of 240 px the limit is 360; a touch at (100,200) in a
        // CutoutView placed at (40,60) gives (140,260), so the magnifier moves to the end side.
        boolean nearLeft = event.getX() + cutoutView.getLeft() < size * 1.5f
                && event.getY() + cutoutView.getTop() < size * 1.5f;
        int gravity = Gravity.TOP | (nearLeft ? Gravity.END : Gravity.START);
        // Layout params are only set again when the corner changes, not on every move.
        if (lp.gravity != gravity) {
            lp.gravity = gravity;
            magnifier.setLayoutParams(lp);
        }
        magnifier.setImageBitmap(cutoutView.getThumbnailsBitmap());
        magnifier.setVisibility(VISIBLE);
    }

    private static Activity findActivity(Context context) {
        // Stops at the first context that is not a wrapper, returning null if none of them was an
        // Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the picture fitted into width x height, centred.
     */
    public void initBitmap(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fittedWidth = Math.round(bitmap.getWidth() * scale);
        int fittedHeight = Math.round(bitmap.getHeight() * scale);
        // Starts at 0,0 because the CutoutView has exactly the fitted size of the picture.
        imageRect = new float[]{0, 0, fittedWidth, fittedHeight};
        imageView.setLayoutParams(new LayoutParams(fittedWidth, fittedHeight, Gravity.CENTER));
        cutoutView.setLayoutParams(new LayoutParams(fittedWidth, fittedHeight, Gravity.CENTER));
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The picture cut out by the outline (lasso mode) or by the placed shape (shape mode).
     */
    public Bitmap getResultBitmap() {
        int width = cutoutView.getWidth();
        int height = cutoutView.getHeight();
        Matrix matrix = new Matrix();
        // Maps the full bitmap onto the view, e.g. 2000x1000 shown at 800x400 gives 0.4 on both
        // axes; values holds the same matrix as an array.
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float[] values = new float[9];
        matrix.getValues(values);
        // The shape cut recycles the bitmap it is given, so it gets a copy.
        return cutoutView.drawCutoutCanvas(bitmap.copy(Bitmap.Config.ARGB_8888, true), matrix, values, width, height);
    }

    public void setDraw(boolean draw) {
        cutoutView.setDraw(draw);
    }

    public void setShape(int shapeIndex, boolean update) {
        cutoutView.setShape(shapeIndex, update);
    }

    /**
     * True while no outline has been drawn.
     */
    public boolean isEmpty() {
        return cutoutView.isPointsEmpty();
    }

    public void clearDrawing() {
        cutoutView.resetCutout();
    }

    public boolean hasUnsavedChanges() {
        return cutoutView.isTouched();
    }

    public void setDrawStartPointListener(CutoutView.DrawStartPointListener listener) {
        cutoutView.setDrawStartPointListener(listener);
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener listener) {
        cutoutView.setOnPointerMoveListener(listener);
    }

    public void release() {
        cutoutView.clearPaths();
    }
}
