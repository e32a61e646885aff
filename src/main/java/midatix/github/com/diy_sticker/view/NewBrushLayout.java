/*
 * Sets up the brush stage. A faded ImageView and a DiyBrushView are stacked, centred, and given
 * the same fitted size by initBitmap. initBitmap must run before brushing: it clears the shared
 * ParentPaint history, then gives the brush view the bitmap, the starting outline and the size, in
 * that order. A finger lift on the brush view marks the layout modified, and only a later
 * initBitmap clears that mark again.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.brush.ParentPaint;

/**
 * The brush stage: the picture, faded, as the background, and over it a DiyBrushView of the same
 * fitted size holding the cut-out to refine with the eraser and the brush.
 */
public class NewBrushLayout extends FrameLayout {
    /**
     * The brush size is a stroke width in view pixels, so its radius on screen is half of it.
     */
    private static float paintRatio = 2f;
    private final ImageView imageView;
    private final DiyBrushView diyBrushView;
    private boolean modified;

    public NewBrushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY does not distort here, because initBitmap gives the view the picture's own aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAlpha(0.35f);
        diyBrushView = new DiyBrushView(context, null);
        // Both children start at zero size and stay invisible until initBitmap sizes them.
        addView(imageView, new LayoutParams(0, 0, Gravity.CENTER));
        addView(diyBrushView, new LayoutParams(0, 0, Gravity.CENTER));
        diyBrushView.setTouch(new DiyBrushView.CutoutTouch() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only a finger lift counts, so a stroke marks the layout modified once it is
                // finished.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    modified = true;
                }
            }
        });
    }

    public static float getPaintRatio() {
        return paintRatio;
    }

    public DiyBrushView getDiyBrushView() {
        return diyBrushView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Fits the picture into width x height and starts the brush on it with the cut-out outline
     * (CutoutView.clipPath, in the same fitted coordinates) or, with whole set or no outline, the
     * whole picture.
     */
    public void initBitmap(Bitmap bitmap, int width, int height, boolean whole) {
        // The smaller ratio makes the picture fit both ways. For 1000x500 into 800x800, the ratios
        // are 0.8 and 1.6, so the scale is 0.8 and the fitted size is 800x400.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fittedWidth = Math.round(bitmap.getWidth() * scale);
        int fittedHeight = Math.round(bitmap.getHeight() * scale);
        imageView.setLayoutParams(new LayoutParams(fittedWidth, fittedHeight, Gravity.CENTER));
        diyBrushView.setLayoutParams(new LayoutParams(fittedWidth, fittedHeight, Gravity.CENTER));
        imageView.setImageBitmap(bitmap);

        Path path = new Path();
        // The outline is only usable because CutoutView was sized to the same fitted picture; an
        // empty or missing outline falls back to the full rectangle.
        if (whole || CutoutView.clipPath == null || CutoutView.clipPath.isEmpty()) {
            path.addRect(0, 0, fittedWidth, fittedHeight, Path.Direction.CW);
        } else {
            // Path.set copies the outline, so later changes to CutoutView.clipPath do not reach
            // the brush.
            path.set(CutoutView.clipPath);
        }
        // The history is static and shared, so steps from an earlier picture would otherwise be
        // replayed on this one.
        ParentPaint.clearPaths();
        modified = false;
        diyBrushView.setBitmap(bitmap);
        diyBrushView.setPath(path);
        diyBrushView.setSize(fittedWidth, fittedHeight);
    }

    public boolean isModified() {
        return modified;
    }

    public void release() {
        diyBrushView.release();
    }
}
