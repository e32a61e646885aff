/*
 * Paints brush and eraser strokes over an image bitmap and records each stroke as a step in
 * ParentPaint's static path list, so the picture can be undone, redone and rebuilt. Setup order
 * matters: setBitmap and setPath must come before setSize, which scales the image into the shader
 * and lastBrush bitmaps and fills the closed path as the first step. During a drag, onDraw draws
 * the live stroke over baseBitmap; on release the stroke is committed into canvasBitmap, which
 * becomes the new baseBitmap. Undo, redo and getResultBitmap replay the first stepCount recorded
 * steps onto a fresh transparent bitmap.
 */
package midatix.github.com.diy_sticker.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.diy_sticker.NewCutBrushFragment;
import midatix.github.com.diy_sticker.R;

import util.debug.log.DebugLog;

import java.util.List;

public class DiyBrushView extends View {
    private CutoutTouch touchListener;
    private Bitmap baseBitmap;
    public boolean eraserMode;
    /**
     * Holds the committed strokes at view size. prepareBitmaps creates it, and each undo or redo
     * replaces it.
     */
    private Bitmap canvasBitmap;
    private ParentPaint currentPaint; //笔刷
    /**
     * The base image scaled to the view size. Hand strokes use it as their shader.
     */
    private Bitmap shaderBitmap;
    private int width;
    private Path path;
    private int height;
    private RepealListener repealListener;
    private CutterSizeChangeListener sizeChangeListener; //剪切器大小更改监听器
    private Context context;
    private int paintSize = 50; //笔刷大小
    private boolean hasTouched;
    /**
     * Static, so it is shared by all instances and outlives this view until release is called.
     * setSize sets it to NewCutBrushFragment.gridBitmap.
     */
    public static Bitmap lastBrush;
    /**
     * Number of recorded steps currently applied. Undo and redo move it, and every replay draws
     * steps 0 to stepCount-1.
     */
    public int stepCount = 0; //笔步数
    /**
     * Stays true until the first applyPaint, which fills the closed path instead of committing a
     * stroke.
     */
    private boolean pathStarted = true;

    public DiyBrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyBrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void applyPaint(ParentPaint paint) {
        // Width stays 0 until setSize, so nothing is painted before the bitmaps exist.
        if (width == 0)
            return;
        if (eraserMode) {
            paint.useEraser();
        } else {
            paint.setShaderBitmap(shaderBitmap);
        }
        Canvas canvas = new Canvas(canvasBitmap);

        // The first call, made from setSize, closes and fills the outline path as step 0 and
        // records it. path must be non-null by then.
        if (pathStarted) {
            path.close();
            paint.fillPath(canvas, path);

            paint.savePath(eraserMode);
            ++stepCount;

            pathStarted = false;

            if (repealListener != null) {
                repealListener.repeal();
            }

        } else {
            // Later calls commit the finished stroke. The ACTION_UP handler records it with
            // savePath afterwards.
            paint.commit(canvas);
            ++stepCount;
        }
        // onDraw shows baseBitmap, so pointing it at canvasBitmap makes the committed stroke
        // visible.
        baseBitmap = canvasBitmap;
    }

    private void commitSteps() {
        // Pushes the current step count into ParentPaint's static state before each touch and
        // before a result is built.
        ParentPaint.setStepCount(stepCount);
    }

    private void handleTouch(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(currentPaint == null) {
                    currentPaint = new MosaicPaint();
                }

                currentPaint.setSize(paintSize);
                currentPaint.touchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int count = ev.getPointerCount();
                // With three or more pointers, the stroke in progress is dropped so a multi-finger
                // gesture leaves no mark. Exactly two pointers never reach this point because
                // onTouchEvent returns first.
                if (count >= 2) {
                    currentPaint = null;
                    break;
                }
                if (currentPaint != null) {
                    if(sizeChangeListener != null) {
                        sizeChangeListener.changeSize(x, y);
                    }

                    currentPaint.touchMove(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(currentPaint != null) {
                    applyPaint(currentPaint);
                    currentPaint.savePath(eraserMode);
                    currentPaint = null;

                    if(repealListener != null) {
                        repealListener.repeal();
                    }
                }
                invalidate();
                break;
        }
    }

    public void release() {
        // Clears the static step list and the bitmaps. setBitmap, setPath and setSize must run
        // again before the view can be painted on.
        ParentPaint.clearPaths();
        shaderBitmap = null;
        lastBrush = null;
        canvasBitmap = null;
        path = null;
    }

    public void cancelPaint() {
        currentPaint = null;
    }


    public void redo() {
        // There is nothing to redo once every recorded step is already applied.
        if (stepCount >= ParentPaint.getPaths().size())
            return;

        ++stepCount;
        Bitmap temp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        List<GraffitiPath> paths = ParentPaint.getPaths();
        // Replays from a blank bitmap. For example, with 3 recorded steps and stepCount 2, redo
        // sets stepCount to 3 and draws steps 0, 1 and 2 in order, each with its own pen and size.
        if (paths != null && paths.size() > 1) {
            ParentPaint paint = new MosaicPaint();


            for (int i = 0; i < stepCount; ++i) {
                GraffitiPath step = paths.get(i);

                GraffitiPath.Pen pen = step.getPen();
                if (pen.equals(GraffitiPath.Pen.HAND)) {
                    paint.useHand();
                    paint.setShaderBitmap(shaderBitmap);
                } else if (pen.equals(GraffitiPath.Pen.ERASER)) {
                    paint.useEraser();
                }
                paint.setSize(step.getSize());
                paint.drawStep(canvas, i);
            }

        }
        canvasBitmap = temp;
        baseBitmap = temp;
        invalidate();
        if (stepCount >= ParentPaint.getPaths().size()) {
        }
    }

    public void prepareBitmaps() {
        //准备bitmap缓存
        if (width > 0) {
            shaderBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shaderBitmap);
            canvas.drawBitmap(baseBitmap, null, new RectF(0, 0, width, height),
                    null);

            lastBrush = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas lastBrushCanvas = new Canvas(lastBrush);
            lastBrushCanvas.drawBitmap(baseBitmap, null, new RectF(0, 0, width, height), null);
            // The fragment keeps a mutable copy of the scaled image, taken before setSize replaces
            // lastBrush with the grid bitmap.
            NewCutBrushFragment.oldBitmap = lastBrush.copy(Bitmap.Config.ARGB_8888,true);
            canvasBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            new Canvas(canvasBitmap).setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    public boolean isTouched() {
        return hasTouched;
    }

    public Bitmap getGridBitmap() {
        Bitmap bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Tiles the btn_canvas drawable in both directions across a bitmap the size of the view.
        Bitmap tile = BitmapFactory
                .decodeResource(getResources(), R.drawable.btn_canvas);
        BitmapShader shader =
                new BitmapShader(tile, Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(shader);
        canvas.drawPaint(paint);
        return bitmap;
    }

    public Bitmap getLastBrush() {
        return lastBrush;
    }

    /**
     * get result bitmap
     */
    public Bitmap getResultBitmap() {
        commitSteps();

        Bitmap temp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        List<GraffitiPath> paths = ParentPaint.getPaths();
        DebugLog.log(paths.size()+"");
        if (paths != null && paths.size() > 0) {
            ParentPaint paint = new MosaicPaint();

            // Unlike undo and redo, this replay shades hand steps with lastBrush and sets no
            // per-step size.
            for (int i = 0; i < stepCount; ++i) {
                GraffitiPath step = paths.get(i);

                GraffitiPath.Pen pen = step.getPen();
                if (pen.equals(GraffitiPath.Pen.HAND)) {
                    DebugLog.log("");
                    paint.useHand();
                    paint.setShaderBitmap(lastBrush);
                } else if (pen.equals(GraffitiPath.Pen.ERASER)) {
                    DebugLog.log("");
                    paint.useEraser();
                }
                paint.drawStep(canvas, i);
            }

        }

        return temp;
    }

    /**
     * undo
     */
    public void undo() {
        // undo itself lets stepCount reach zero; callers rely on canUndo to stop before removing
        // step 0.
        if (stepCount == 0)
            return;

        --stepCount;
        Bitmap temp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        List<GraffitiPath> paths = ParentPaint.getPaths();
        if (paths != null && paths.size() > 1) {
            ParentPaint paint = new MosaicPaint();
            // For example, stepCount 3 becomes 2 and only steps 0 and 1 are redrawn. Later steps
            // stay recorded so that redo can restore them.
            for (int i = 0; i < stepCount; ++i) {
                GraffitiPath step = paths.get(i);
                GraffitiPath.Pen pen = step.getPen();
                if (pen.equals(GraffitiPath.Pen.HAND)) {
                    paint.useHand();
                    paint.setShaderBitmap(shaderBitmap);
                } else if (pen.equals(GraffitiPath.Pen.ERASER)) {
                    paint.useEraser();
                }
                paint.setSize(step.getSize());
                paint.drawStep(canvas, i);
            }

        }
        canvasBitmap = temp;
        baseBitmap = temp;
        temp.isRecycled();
        invalidate();
        if (stepCount == 0) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        }

        if (currentPaint != null) {
            // In eraser mode the live stroke is previewed with lastBrush; otherwise it uses the
            // scaled image.
            if(eraserMode) {
                currentPaint.setShaderBitmap(lastBrush);
            } else {
                currentPaint.setShaderBitmap(shaderBitmap);
            }
            currentPaint.draw(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        hasTouched = true;

        commitSteps();

        // Every event, including multi-touch ones, goes to the touch listener first. The listener
        // has no null check, so setTouch must be called before any touch.
        touchListener.onTouch(ev);
        // Two-finger events skip painting and return false, leaving them to the listener.
        if(ev.getPointerCount() == 2) {
            return false;
        }
        handleTouch(ev);
        return true;
    }

    /**
     * set bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
    }

    public void setCutterSizeChangeListener(CutterSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public boolean canUndo() {
        // Reports false at one step, which leaves the path fill from setSize in place.
        return stepCount > 1;
    }

    public boolean canRedo() {
        return stepCount < ParentPaint.getPaths().size();
    }

    public void setEraser(boolean eraser) {
        eraserMode = eraser;
    }

    public void setLastBrush(Bitmap bitmap) {
        lastBrush = bitmap;
    }

    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setRepeal(RepealListener repealListener) {
        this.repealListener = repealListener;
    }

    ////////////////////////////////////////////////////////

    public interface RepealListener {
        void repeal();
    }
    public interface CutterSizeChangeListener {
        void changeSize(float x, float y);
    }
    public interface CutoutTouch {
        void onTouch(MotionEvent motionEvent);
    }

    public void setTouch(CutoutTouch touchListener) {
        this.touchListener = touchListener;
    }

    public void setShowMask(boolean showMask) {

    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // prepareBitmaps must run before applyPaint, which needs canvasBitmap and shaderBitmap.
        // With pathStarted still true, the path fill becomes step 0 and stepCount becomes 1.
        prepareBitmaps();
        currentPaint = new MosaicPaint();
        applyPaint(currentPaint); //画到画布
        currentPaint = null;
        // lastBrush is replaced only after prepareBitmaps has copied the image into
        // NewCutBrushFragment.oldBitmap.
        lastBrush = NewCutBrushFragment.gridBitmap;
        invalidate();
    }
}
