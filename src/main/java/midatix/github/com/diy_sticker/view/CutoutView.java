/*
 * Lets the user cut a region out of an image in one of two modes chosen by setDraw. In draw mode,
 * single-finger drags append smoothed quadratic segments to the static clipPath and record
 * image-mapped midpoints in points, with one control point each in controlPoints; getTouchType
 * decides on each press whether to start over, continue from the end or treat the path as closed,
 * and buildMaskPath rebuilds and auto-closes the path when the end returns near the start. In
 * shape mode, a mask bitmap is placed by baseMatrix, which the corner zoom handle scales and
 * rotates around the mask center and which drags and pinches translate and scale. drawCutoutCanvas
 * then renders a source bitmap through the freehand path or the transformed asset shape into a new
 * bitmap. onTouchEvent dispatches by action and mode and calls invalidate after every event so
 * onDraw repaints outline, handles and mask.
 */
package midatix.github.com.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.PathParser;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.diy_sticker.R;

import util.debug.log.DebugLog;

import photo.crop.BitmapLoader2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Extends AppCompatImageView so addPoint can map touch positions through getImageMatrix into the
 * displayed image's coordinates.
 */
public class CutoutView extends AppCompatImageView {
    /**
     * Static, so every instance and any class reading CutoutView.clipPath share one path; after
     * clearPaths sets it to null, onDraw in draw mode returns early until initPaths or resetCutout
     * create a new one.
     */
    public static Path clipPath; // Mask 路徑
    private float startAngle;
    private Bitmap maskBitmap;
    /**
     * Rebuilt by drawBounds on each shape-mode frame from the mapped mask corners; buildTouchPath
     * intersects it with the touch square to decide canDrag, and leaves canDrag unchanged while it
     * is still null.
     */
    private Path boundsPath; // 邊界路徑
    private PointF maskCenter;
    private boolean onZoomHandle;
    private OnPointerMoveListener pointerMoveListener;
    /**
     * Gates drawClearPath: set true only when buildMaskPath closes the path, and cleared whenever
     * a new segment is added or a new path is started.
     */
    private boolean pathClosed;
    private float[] boundsPoints;
    private int[] screenLocation;
    private Activity activity;
    private Paint outerPaint;
    private Paint innerPaint;
    private DrawStartPointListener drawStartPointListener;
    private Path cutoutPath; // 原路徑
    private Paint clearPaint;
    PathMeasure pathMeasure;
    private CutoutTouch cutoutTouch;
    private boolean touched;
    private PointF startPoint;
    private PointF downPoint;
    private PointF lastPoint;
    private PointF currentPoint;
    private PointF mappedPoint;
    private PointF lastMovePoint;
    private float startDistance;
    Canvas layerCanvas;
    /**
     * A boxed Boolean that is unboxed in many conditions, so it must never be null; the
     * constructor and resetCutout set it to FALSE and buildMaskPath sets it to TRUE on closing.
     */
    private Boolean closed;
    private int shapeIndex;
    private PointF prevPoint;
    private PointF midPoint;
    /**
     * Holds coordinates already mapped by the image matrix in addPoint, while startPoint and
     * controlPoints hold raw view coordinates; buildMaskPath mixes both when it rebuilds clipPath.
     */
    private List<PointF> points; // 路徑上的點
    /**
     * Gets exactly one entry per entry added to points in handleDrawMove, so index i lines up with
     * points.get(i), which buildMaskPath relies on.
     */
    private List<PointF> controlPoints;
    private Matrix baseMatrix;
    private boolean drawMode;
    /**
     * Cleared by setDraw, resetCutout and each new-path press; getMinPoint and getMaxPoint sort
     * these lists in place.
     */
    private List<Integer> xCoords;
    private List<Integer> yCoords;
    /**
     * 10 dp rounded to whole pixels; besides sizing the start-point icon it offsets the mask
     * rectangle used by getMaskCenter, getBoundsPoints and drawBounds.
     */
    private int handleRadius;
    private float cornerHandleRadius;
    private float strokeWidth;
    private float boundsPadding;
    public Boolean showStartPoint;
    private Boolean showClipper;
    private Boolean showRotateHandle;
    private Boolean canDrag;
    Path touchPath; // 觸控軌跡路徑
    private PointF touchPoint;
    private float scaleFactor;
    protected float lastPinchDistance;
    private float distance;
    private long lastTouchTime;
    /**
     * Milliseconds after a second finger lifts (lastTouchTime is stamped on ACTION_POINTER_UP)
     * during which single-finger down and move events are ignored in draw mode; with a lift at
     * 1000 ms, events up to 1060 ms are skipped so the leftover finger does not extend the path.
     */
    private long touchInterval;
    private float rotationAngle;
    /**
     * Code from getTouchType for the current press (1 new, 2 continue, 3 closed, 4 other); 0 only
     * before the first press.
     */
    private int touchType;
    Matrix rotateMatrix;
    /**
     * Written by getTouchType on closed paths as 50 minus a point's distance, keeping the smallest
     * such value; it persists across presses because only the constructor sets it to zero.
     */
    double minDistance;
    /**
     * Flat x,y list with two entries per point added by addPoint; handleDrawUp copies it into
     * pointArray on release.
     */
    private ArrayList<Float> pointCoords;
    private float[] pointArray;
    PointF lastPinchMid;
    /**
     * Mapped mask corners from drawBounds in the order top-left [0,1], bottom-right [2,3],
     * bottom-left [4,5], top-right [6,7]; the zoom icon sits on [2,3].
     */
    float[] cornerPoints;
    /**
     * Set on outerPaint in shape mode so drawing the mask bitmap removes its opaque area from what
     * the view has already drawn on its layer.
     */
    private final PorterDuffXfermode dstOutMode;
    private Drawable zoomIcon;
    private Drawable roundIcon;
    private Bitmap centerBitmap;
    private Bitmap rotateBitmap;

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 初始化畫筆
    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 5.0F));
        outerPaint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setDither(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 5.0F));
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // 初始化路徑
    private void initPaths() {
        // Only creates paths that are missing, so an existing path and its contents are kept.
        if (clipPath == null) {
            clipPath = new Path();
        }
        if (cutoutPath == null) {
            cutoutPath = new Path();
        }
    }

    // 更新旋轉角度
    private void updateRotationAngle(Path path) {
        // Reads the tangent 1 px before the end of the path and turns it into degrees plus 90; a
        // tangent of (1,0) gives 0 + 90 = 90 and (0,1) gives 180, which drawRotateClipper uses to
        // align the handle with the stroke.
        PathMeasure measure = new PathMeasure(path, false);
        pathMeasure = measure;
        float[] position = new float[4];
        float[] tangent = new float[4];
        measure.getPosTan(measure.getLength() - 1.0F, position, tangent);
        float dx = tangent[0];
        float dy = tangent[1];
        this.rotationAngle = (float) (Math.atan2(dy, dx) * 180.0 / Math.PI) + 90.0F;
    }

    /**
     * Checks if a point is within the bounds of current object
     * 測試觸摸點是否在縮放圖示區域
     */
    private boolean isPointInBounds(int x, int y) {
        // Grows the rectangle by 4 px on every side before testing, so a touch up to 4 px outside
        // the icon still counts; the icon is only positioned once drawBounds has run.
        Rect bounds = zoomIcon.getBounds();
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }

    // 建立觸控路徑
    private void buildTouchPath(MotionEvent motionEvent) {
        // Builds a 2 px square around the touch so it has area and can be intersected with
        // boundsPath.
        touchPath = new Path();
        touchPath.moveTo(motionEvent.getX() - 1, motionEvent.getY() - 1);
        touchPath.lineTo(motionEvent.getX() - 1, motionEvent.getY() - 1);
        touchPath.lineTo(motionEvent.getX() + 1, motionEvent.getY() - 1);
        touchPath.lineTo(motionEvent.getX() + 1, motionEvent.getY() + 1);
        touchPath.lineTo(motionEvent.getX() - 1, motionEvent.getY() + 1);
        // From API 19, Path.op is available, so canDrag becomes true only when the square overlaps
        // the mask outline; on older versions every touch may drag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (boundsPath == null) {
                return;
            }
            if (boundsPath.isEmpty()) {
                this.canDrag = false;
                return;
            }
            Path hit = new Path();
            // op returns false when the operation fails, and an empty result means the touch lies
            // outside the outline.
            this.canDrag = hit.op(touchPath, boundsPath, Path.Op.INTERSECT) && !hit.isEmpty();
            return;
        }
        this.canDrag = true;
    }

    // 根據點集構建路徑
    private void buildMaskPath() {
        // Runs on every draw-mode frame: moves to startPoint, draws a line to the first point,
        // then one quadTo per point using its matching control point. An open path whose end is
        // more than 50 px from the start is left open. Otherwise it closes when it has more than 5
        // points and ends within 50 px of the start, or is already closed; for example 6 points
        // ending 30 px away close, while 4 points ending 30 px away stay open.
        clipPath.reset();

        if (startPoint != null && points.size() > 0 && controlPoints.size() > 0) {
            clipPath.moveTo(startPoint.x, startPoint.y);

            clipPath.lineTo(points.get(0).x, points.get(0).y);
            for (int i = 0; i < points.size(); i++) {
                clipPath.quadTo(controlPoints.get(i).x, controlPoints.get(i).y, points.get(i).x, points.get(i).y);
            }

            // 尚未閉合且終點離起點太遠時不閉合
            if (!closed && distanceBetween(startPoint, points.get(points.size() - 1)) > 50.0) {
                return;
            }
            // && binds tighter than ||, so this reads as (more than 5 points and near the start)
            // or already closed.
            if (points.size() > 5 && distanceBetween(startPoint, points.get(points.size() - 1)) < 50.0 || closed) {
                // The closing curve reuses the last control point as its control and ends exactly
                // at startPoint.
                clipPath.quadTo(controlPoints.get(controlPoints.size() - 1).x,
                        controlPoints.get(controlPoints.size() - 1).y, startPoint.x, startPoint.y);
                clipPath.close(); // 自動閉合
                // Once closed, the view is given a semi-transparent black backdrop that
                // drawClearPath then cuts through.
                this.setBackgroundColor(Color.parseColor("#bb000000"));
                this.closed = Boolean.TRUE;
                pathClosed = true;
            }
        }
    }

    // 計算觸摸點的角度
    private float getTouchAngle(MotionEvent event) {
        // Angle in degrees in (-180, 180] from maskCenter to the finger, measured in view
        // coordinates; requires maskCenter to have been set.
        float dx = event.getX() - maskCenter.x;
        float dy = event.getY() - maskCenter.y;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    // 處理多點觸控
    private void handleMultiTouchMove(MotionEvent motionEvent) {
        // Draw-mode two-finger move: baseMatrix is reset first, so afterwards it holds only this
        // step's translation and scale rather than an accumulated transform; the scale part
        // applies only while maskCenter is non-null.
        PointF pinchCenter = getPinchCenter(motionEvent);
        float pinchDistance = getPinchDistance(motionEvent);
        baseMatrix.reset();
        if (lastPinchMid != null)
            translateBy(pinchCenter.x - lastPinchMid.x, pinchCenter.y - lastPinchMid.y);
        lastPinchMid = pinchCenter;
        if (lastPinchDistance != 0) {
            scaleBy(pinchDistance / lastPinchDistance);
        }
        lastPinchDistance = pinchDistance;
        invalidate();
    }

    // 繪製模式下的按下處理
    private void handleDrawDown(MotionEvent event) {
        // Two-finger presses are ignored here; onTouchEvent has already stored downPoint, which
        // getTouchType needs.
        if (event.getPointerCount() == 2) {
            return;
        }
        touchType = getTouchType();
        // Pressing near the open end (type 2) keeps the path and continues from prevPoint, only
        // hiding the mid clipper icon.
        if (!closed && touchType == 2) {
            showClipper = Boolean.FALSE;
        } else if ((!closed || touchType != 3) && touchType == 1) {
            showRotateHandle = showStartPoint = Boolean.FALSE;
            // Type 1 starts a brand-new path at the finger, clearing every point list and
            // reopening the path.
            startPoint = new PointF(event.getX(), event.getY());
            // Called without a null check, so setOnPointerMoveListener must be called before the
            // first draw-mode press.
            pointerMoveListener.pointerMove();
            initPaths();
            xCoords.clear();
            yCoords.clear();
            clipPath.lineTo(0.0F, 0.0F);
            clipPath.reset();
            points.clear();
            controlPoints.clear();
            prevPoint.x = event.getX();
            prevPoint.y = event.getY();
            clipPath.moveTo(prevPoint.x, prevPoint.y);
            pathClosed = false;
            pointArray = new float[0];
            pointCoords.clear();
        }
    }

    // 形狀模式下的按下處理
    private void handleMaskDown(MotionEvent event) {
        // The center is recomputed on each press so later angle and distance deltas are measured
        // from the mask's current position.
        maskCenter = getMaskCenter();
        // A press on the zoom icon records the starting distance and angle so each move can apply
        // only the change since the previous event; any other press decides whether dragging is
        // allowed.
        if (isPointInBounds((int) event.getX(), (int) event.getY())) {
            touchPoint.set(event.getX(), event.getY());
            startDistance = pointDistance(maskCenter, touchPoint);
            startAngle = getTouchAngle(event);
            onZoomHandle = true;
        } else {
            onZoomHandle = false;
            buildTouchPath(event);
        }
    }

    // 繪製模式下的移動處理
    private void handleDrawMove(MotionEvent event) {
        // Two-finger moves never reach the path logic here; onTouchEvent sends those to
        // handleMultiTouchMove.
        if (event.getPointerCount() == 2) {
            return;
        }
        if (!closed || touchType != 3) {
            if (touchType == 1) {
                PointF movePoint = this.currentPoint = new PointF(event.getX(), event.getY());
                // The start-point marker appears once the finger is more than 50 px from where the
                // path began.
                if (startPoint != null && distanceBetween(movePoint, startPoint) > 50.0) {
                    showStartPoint = Boolean.TRUE;
                    showClipper = Boolean.FALSE;
                }
                float x = event.getX();
                float y = event.getY();
                float prevX = prevPoint.x;
                float prevY = prevPoint.y;
                float dx = Math.abs(x - prevX);
                float dy = Math.abs(y - prevY);
                // A segment is added only after at least 20 px of travel on either axis. From
                // prevPoint (100,100) to a finger at (130,110), dx is 30, so the midpoint
                // (115,105) is appended as a curve with (100,100) as control, and prevPoint
                // becomes (130,110); a finger at (110,105) is ignored.
                if (dx >= 20.0F || dy >= 20.0F) {
                    DebugLog.log("brush:" + event.getX());
                    midPoint.x = (x + prevX) / 2.0F;
                    midPoint.y = (y + prevY) / 2.0F;
                    addPoint(midPoint.x, midPoint.y);
                    pathClosed = false;
                    clipPath.quadTo(prevX, prevY, midPoint.x, midPoint.y);
                    controlPoints.add(new PointF(prevX, prevY));
                    // Keeps the rotate handle pointing along the newest piece of the stroke.
                    updateRotationAngle(clipPath);
                    prevPoint.x = x;
                    prevPoint.y = y;
                    // lastPoint is the raw finger position that produced the latest segment;
                    // getTouchType measures continue-presses against it.
                    this.lastPoint = new PointF(prevPoint.x, prevPoint.y);
                }
            } else if (!closed && touchType == 2) {
                this.currentPoint = new PointF(event.getX(), event.getY());
                float x = event.getX();
                float y = event.getY();
                float prevX = prevPoint.x;
                float prevY = prevPoint.y;
                float dx = Math.abs(x - prevX);
                float dy = Math.abs(y - prevY);
                if (dx >= 20.0F || dy >= 20.0F) {
                    DebugLog.log("brush:" + event.getX());
                    // 限制在圖片範圍內
                    float[] imageRect = NewCutoutLayout.imageRect;
                    if (imageRect != null) {
                        if (x < 1.0F) {
                            x = 1.0F;
                        } else if (x > imageRect[2]) {
                            x = imageRect[2];
                        }
                        if (y < 1.0F) {
                            y = 1.0F;
                        } else if (y > imageRect[3]) {
                            y = imageRect[3];
                        }
                    }
                    midPoint.x = (x + prevX) / 2.0F;
                    midPoint.y = (y + prevY) / 2.0F;
                    addPoint(midPoint.x, midPoint.y);
                    pathClosed = false;
                    clipPath.quadTo(prevX, prevY, midPoint.x, midPoint.y);
                    controlPoints.add(new PointF(prevX, prevY));
                    updateRotationAngle(clipPath);
                    prevPoint.x = x;
                    prevPoint.y = y;
                    this.lastPoint = new PointF(prevPoint.x, prevPoint.y);
                }
            } else if (event.getPointerCount() == 2) {
                float pinchDistance = getPinchDistance(event);
                if (lastPinchDistance != 0.0F) {
                    scaleBy(pinchDistance / lastPinchDistance);
                }
                lastPinchDistance = pinchDistance;
                PointF pinchCenter = getPinchCenter(event);
                if (lastPinchMid != null) {
                    translateBy(pinchCenter.x - lastPinchMid.x, pinchCenter.y - lastPinchMid.y);
                }
                lastPinchMid = pinchCenter;
            } else if (canDrag) {
                if (lastMovePoint != null) {
                    translateBy(currentPoint.x - lastMovePoint.x, currentPoint.y - lastMovePoint.y);
                }
                lastMovePoint = currentPoint;
            }
        }
    }

    // 形狀模式下的移動處理：縮放旋轉、雙指縮放或拖動
    private void handleMaskMove(MotionEvent event) {
        // On the zoom handle, scaleFactor is the ratio of the new center distance to the previous
        // one, so each move scales incrementally; 120 px after 100 px scales by 1.2.
        if (onZoomHandle) {
            float newDistance = pointDistance(maskCenter, new PointF(event.getX(), event.getY()));
            scaleFactor = newDistance / startDistance;
            if (maskBitmap != null) {
                // 50 dp in pixels, e.g. 100 at density 2.
                int minSize = (int) (getContext().getResources().getDisplayMetrics().density * 50.0F + 0.5);
                float[] cornerPts = getUpdatedCornerPts();
                float dx = cornerPts[0] - cornerPts[2];
                float dy = cornerPts[1] - cornerPts[3];
                // 已達最小尺寸時不再縮小
                if (dx * dx + dy * dy < minSize * minSize && scaleFactor <= 1.0F) {
                    return;
                }
            }
            scaleBy(scaleFactor);
            startDistance = newDistance;
            float angle = getTouchAngle(event);
            // Rotation uses the same incremental approach: only the angle change since the
            // previous event is applied around maskCenter.
            rotateBy(angle - startAngle);
            startAngle = angle;
        } else if (event.getPointerCount() >= 2) {
            float pinchDistance = getPinchDistance(event);
            // A zero lastPinchDistance marks the first sample of a pinch, which only records the
            // distance; resetPinch restores zero when a finger lifts.
            if (lastPinchDistance != 0.0F) {
                scaleBy(pinchDistance / lastPinchDistance);
            }
            lastPinchDistance = pinchDistance;
            PointF pinchCenter = getPinchCenter(event);
            if (lastPinchMid != null) {
                translateBy(pinchCenter.x - lastPinchMid.x, pinchCenter.y - lastPinchMid.y);
            }
            lastPinchMid = pinchCenter;
        } else if (canDrag) {
            // The first drag move only records a position; later moves translate by the finger's
            // change since the previous move.
            if (lastMovePoint != null) {
                translateBy(event.getX() - lastMovePoint.x, event.getY() - lastMovePoint.y);
                lastMovePoint.x = event.getX();
                lastMovePoint.y = event.getY();
            } else {
                lastMovePoint = new PointF(event.getX(), event.getY());
            }
        }
    }

    // 繪製模式下的抬起處理
    private void handleDrawUp(MotionEvent event) {
        // Reads as (open and continuing) or new path. On an open path the mid clipper is shown
        // unless fewer than 5 points exist; on a closed path the listener's pathClose is called.
        // Either way pointCoords is copied into pointArray.
        if (!closed && touchType == 2 || touchType == 1) {
            if (!closed) {
                // hidden is FALSE, so assigning it to showClipper below hides the clipper.
                Boolean hidden = showRotateHandle = Boolean.FALSE;
                showClipper = Boolean.TRUE;
                if (points.size() < 5) {
                    showClipper = hidden;
                }
            } else {
                if (pointerMoveListener != null) {
                    pointerMoveListener.pathClose();
                }
            }
            pointArray = new float[pointCoords.size()];
            for (int i = 0; i < pointCoords.size(); i++) {
                pointArray[i] = pointCoords.get(i).floatValue();
            }
        } else if ((!closed || touchType != 3) && touchType == 4 && !closed) {
            points.size();
        }
    }

    // 將點映射到圖片座標後加入點集
    private void addPoint(float x, float y) {
        // Maps the view point through the image matrix; with an identity matrix (115,105) is
        // stored unchanged, and its x and y are also appended to pointCoords in that order.
        float[] coords = {x, y};
        getImageMatrix().mapPoints(coords);
        mappedPoint = new PointF();
        mappedPoint.set(coords[0], coords[1]);
        points.add(mappedPoint);
        pointCoords.add(Float.valueOf(coords[0]));
        pointCoords.add(Float.valueOf(coords[1]));
    }

    /**
     * Returns null without a mask. The center is the middle of the padded rectangle mapped through
     * baseMatrix; at density 2, handleRadius 20 and boundsPadding 40.5, a 200 px wide mask gives
     * -20.5 + (220 / 2) = 89.5, where the halving is integer division.
     */
    private PointF getMaskCenter() {
        Bitmap bitmap = maskBitmap;
        if (bitmap == null) {
            return null;
        }
        float[] center = new float[2];
        float left = handleRadius - boundsPadding;
        int width = bitmap.getWidth();
        int radius = handleRadius;
        center[0] = left + (width + radius) / 2;
        center[1] = radius - boundsPadding + (maskBitmap.getHeight() + handleRadius) / 2;
        baseMatrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /**
     * Sorts both lists in place and pairs the largest x with the largest y, so the result need not
     * be a recorded point; null if either list is empty.
     */
    private Point getMaxPoint() {
        if (yCoords.size() > 0 && xCoords.size() > 0) {
            Collections.sort(xCoords);
            Collections.sort(yCoords);
            return new Point(xCoords.get(xCoords.size() - 1).intValue(),
                    yCoords.get(yCoords.size() - 1).intValue());
        }
        return null;
    }

    private Point getMinPoint() {
        if (yCoords.size() > 0 && xCoords.size() > 0) {
            Collections.sort(xCoords);
            Collections.sort(yCoords);
            return new Point(xCoords.get(0).intValue(), yCoords.get(0).intValue());
        }
        return null;
    }

    /**
     * Maps the mask's (w,h) and (0,0) corners; handleMaskMove uses their distance as the current
     * diagonal size. Requires maskBitmap.
     */
    private float[] getUpdatedCornerPts() {
        float[] pts = {maskBitmap.getWidth(), maskBitmap.getHeight(), 0.0F, 0.0F};
        baseMatrix.mapPoints(pts);
        return pts;
    }

    // 依手繪路徑裁切圖片
    private Bitmap drawFreeCutout(Bitmap bitmap, Matrix matrix, float[] values, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        }
        layerCanvas = new Canvas(result);
        int saveLayer = layerCanvas.saveLayer(0.0F, 0.0F, width, height, null, Canvas.ALL_SAVE_FLAG);
        layerCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path path = clipPath;
        if (path != null) {
            layerCanvas.drawPath(path, paint);
        }
        layerCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        outerPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
        // SRC_IN keeps the bitmap only where the filled path already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        layerCanvas.drawBitmap(bitmap, null, new RectF(0.0F, 0.0F, getWidth(), getHeight()), paint);
        layerCanvas.restoreToCount(saveLayer);
        DebugLog.log("newBitmap:" + result.getWidth());
        return result;
    }

    // 依形狀路徑裁切圖片
    private Bitmap drawShapeCutout(Bitmap bitmap, Matrix matrix, float[] values, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Bitmap cropped = null;
        String pathData;
        try {
            // The file name is the plain index, e.g. 3.xml, unlike the zero-padded png name used
            // by setShape.
            InputStream stream = getContext().getAssets().open("shape/path/" + shapeIndex + ".xml");
            // Takes the d attribute of the first path element; any exception leaves pathData null
            // and is only logged.
            pathData = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement()
                    .getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
            pathData = null;
        }
        try {
            Path path = PathParser.createPathFromPathData(pathData);
            // Moves the vector shape into view coordinates so it matches the mask the user
            // positioned.
            path.transform(baseMatrix);
            Paint shapePaint = new Paint();
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(Color.BLUE);
            // The xfermode is set only when parsing succeeds; otherwise the bitmap is later drawn
            // without masking and cutoutPath keeps its previous value.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            cutoutPath = path;
            canvas.drawPath(path, shapePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 沿路徑取得外接範圍
        PathMeasure measure = new PathMeasure(cutoutPath, true);
        float[] pos = new float[2];
        measure.getPosTan(0.0F, pos, null);
        float minX = pos[0];
        float maxX = pos[0];
        float minY = pos[1];
        float maxY = pos[1];
        DebugLog.log("minx:1:" + minX);
        DebugLog.log("minx:1:" + maxX);
        DebugLog.log("minx:1:" + minY);
        DebugLog.log("minx:1:" + maxY);
        for (float d = 0.0F; d < measure.getLength(); d += 1.0F) {
            measure.getPosTan(d, pos, null);
            if (pos[0] < minX) {
                minX = pos[0];
            }
            if (pos[0] > maxX) {
                maxX = pos[0];
            }
            if (pos[1] < minY) {
                minY = pos[1];
            }
            if (pos[1] > maxY) {
                maxY = pos[1];
            }
        }
        if (minX < 0.0F) {
            minX = 0.0F;
        }
        if (maxX > getWidth()) {
            maxX = getWidth();
        }
        if (minY < 0.0F) {
            minY = 0.0F;
        }
        if (maxY > getHeight()) {
            maxY = getHeight();
        }
        DebugLog.log("minx:1:" + minX);
        DebugLog.log("minx:1:" + maxX);
        DebugLog.log("minx:1:" + minY);
        DebugLog.log("minx:1:" + maxY);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        float cropWidth = maxX - minX;
        if (cropWidth > 0.0F) {
            float cropHeight = maxY - minY;
            if (cropHeight > 0.0F) {
                // Coordinates are truncated to ints; if either extent is zero or negative, the
                // uncropped bitmap is returned.
                cropped = Bitmap.createBitmap(result, (int) minX, (int) minY, (int) cropWidth, (int) cropHeight);
            }
        }
        bitmap.recycle();
        return cropped != null ? cropped : result;
    }

    /**
     * Clearing these on finger lift stops the next gesture from jumping by the distance between
     * old and new finger positions.
     */
    private void resetPinch() {
        lastPinchMid = null;
        lastMovePoint = null;
        lastPinchDistance = 0.0F;
    }

    /**
     * Returns 0 when either point is null.
     */
    private float pointDistance(PointF p1, PointF p2) {
        if (p1 != null && p2 != null) {
            float dx = p2.x - p1.x;
            float dy = p2.y - p1.y;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
        return 0.0F;
    }

    /**
     * Uses pointer indices 0 and 1, so the event must have at least two pointers.
     */
    private float getPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private PointF getPinchCenter(MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        return new PointF(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Rotates the handle bitmap by rotationAngle so it follows the stroke, then shifts it by
     * currentPoint; nothing is drawn before a touch sets currentPoint.
     */
    private void drawRotateClipper(Canvas canvas) {
        if (this.currentPoint != null) {
            this.rotateMatrix.reset();
            this.rotateMatrix = new Matrix();
            this.rotateMatrix.postRotate(rotationAngle, this.currentPoint.x - rotateBitmap.getWidth() / 2.0F,
                    this.currentPoint.y - rotateBitmap.getHeight() / 2.0F);
            this.rotateMatrix.postTranslate(currentPoint.x, currentPoint.y);
            canvas.drawBitmap(rotateBitmap, this.rotateMatrix, null);
        }
    }

    // 閉合後挖空路徑區域
    private void drawClearPath(Canvas canvas) {
        // DST_OUT erases everything this view has drawn inside the closed path, including the dark
        // backdrop, leaving that area transparent; only the paint's alpha matters, not its colour.
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (pathClosed) {
            canvas.drawPath(clipPath, clearPaint);
        }
        clearPaint.setXfermode(null);
    }

    /**
     * A square of side 2·handleRadius centered on startPoint.
     */
    private void drawStartPoint(Canvas canvas) {
        if (startPoint != null) {
            roundIcon.setBounds((int) (startPoint.x - handleRadius), (int) (startPoint.y - handleRadius),
                    (int) (startPoint.x + handleRadius), (int) (startPoint.y + handleRadius));
            roundIcon.draw(canvas);
        }
    }

    /**
     * Drawn only after a segment exists, centered on the latest midpoint rather than on lastPoint.
     */
    private void drawMidClipper(Canvas canvas) {
        if (lastPoint != null) {
            Bitmap bitmap = centerBitmap;
            canvas.drawBitmap(bitmap, midPoint.x - bitmap.getWidth() / 2.0F,
                    midPoint.y - centerBitmap.getHeight() / 2.0F, null);
        }
    }

    /**
     * On ACTION_POINTER_UP the count still includes the lifting finger, so 2 means one finger
     * remains; any other count clears maskCenter, which disables scaleBy and rotateBy until it is
     * set again.
     */
    public void updatePivot(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            maskCenter = new PointF((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
        } else {
            maskCenter = null;
        }
    }

    // 計算兩點距離
    public double distanceBetween(PointF p1, PointF p2) {
        // Euclidean distance, used with the 50 px thresholds throughout the draw-mode logic.
        float dx = p1.x - p2.x;
        float dxSquared = Math.abs(dx * dx);
        float dy = p1.y - p2.y;
        return Math.sqrt(dxSquared + Math.abs(dy * dy));
    }

    public boolean isTouched() {
        return touched;
    }

    public Boolean isPointsEmpty() {
        if (points.size() == 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Post-rotation about maskCenter; with no center the matrix is untouched but a redraw is still
     * requested.
     */
    public void rotateBy(float degrees) {
        if (maskCenter != null) {
            baseMatrix.postRotate(degrees, maskCenter.x, maskCenter.y);
        }
        invalidate();
    }

    public void scaleBy(float scale) {
        if (maskCenter != null) {
            baseMatrix.postScale(scale, scale, maskCenter.x, maskCenter.y);
        }
        invalidate();
    }

    /**
     * Zero offsets skip both the matrix change and the redraw.
     */
    public void translateBy(float dx, float dy) {
        if (dx != 0.0F || dy != 0.0F) {
            baseMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /**
     * getThumbnailsBitmap needs both: the activity for its decor view, and screenLocation as the
     * view's on-screen [x, y] offset.
     */
    public void setActivity(Activity activity, int[] screenLocation) {
        this.activity = activity;
        this.screenLocation = screenLocation;
    }

    /**
     * With update false the current index is reloaded. Names are zero-padded to two digits: 3
     * becomes 03.png and 12 stays 12.png.
     */
    public void setShape(int shapeIndex, Boolean update) {
        if (update) {
            this.shapeIndex = shapeIndex;
        }
        DebugLog.log(this.shapeIndex);
        String name = this.shapeIndex < 10 ? "0" + this.shapeIndex : "" + this.shapeIndex;
        maskBitmap = BitmapLoader2.getAssetBitmap(getResources(), "shape/res/" + name + ".png");
        invalidate();
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Same corner layout as drawBounds. The left and top edges are pulled in by boundsPadding
     * while the right and bottom are pushed out by handleRadius; at density 2 the left edge is 20
     * - 40.5 = -20.5 and the right edge is w + 20.
     */
    public float[] getBoundsPoints() {
        float[] pts = new float[8];
        pts[0] = handleRadius - boundsPadding;
        pts[1] = handleRadius - boundsPadding;
        pts[2] = maskBitmap.getWidth() + handleRadius;
        pts[3] = maskBitmap.getHeight() + handleRadius;
        pts[4] = handleRadius - boundsPadding;
        pts[5] = maskBitmap.getHeight() + handleRadius;
        pts[6] = maskBitmap.getWidth() + handleRadius;
        pts[7] = handleRadius - boundsPadding;
        boundsPoints = pts;
        baseMatrix.mapPoints(boundsPoints);
        return boundsPoints;
    }

    public float getDistance() {
        return distance;
    }

    public Path getPath() {
        return cutoutPath;
    }

    // 擷取目前觸摸點附近的畫面
    public Bitmap getThumbnailsBitmap() {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();
        int size = DisplayUtils.dp2px(getContext(), 80.0F);
        float half = size / 2;
        float left = screenLocation[0] + currentPoint.x - half;
        float top = screenLocation[1] + currentPoint.y - half;
        if (left < 0.0F) {
            left = 0.0F;
        }
        if (top < 0.0F) {
            top = 0.0F;
        }
        float cropLeft = left + size > drawingCache.getWidth() ? drawingCache.getWidth() - size : left;
        float cropTop = size + top > drawingCache.getHeight() ? drawingCache.getHeight() - size : top;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, (int) cropLeft, (int) cropTop, size, size);
        decorView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // 1：開始新路徑，2：從終點續畫，3：路徑已閉合，4：其他
    public int getTouchType() {
        if (points.size() == 0) {
            return 1;
        }
        if (!closed && lastPoint != null && points.size() != 0 && distanceBetween(downPoint, lastPoint) < 50.0) {
            return 2;
        }
        if (closed && points.size() != 0) {
            for (int i = 0; i < points.size(); i++) {
                if (distanceBetween(downPoint, points.get(i)) < 50.0) {
                    if (minDistance == 0.0) {
                        minDistance = 50.0 - distanceBetween(downPoint, points.get(i));
                    } else if (50.0 - distanceBetween(downPoint, points.get(i)) < minDistance) {
                        minDistance = 50.0 - distanceBetween(downPoint, points.get(i));
                    }
                }
            }
            return 3;
        }
        return 4;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawMode) {
            getWidth();
            getHeight();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            outerPaint.setAntiAlias(true);
            innerPaint.setAntiAlias(true);
            outerPaint.setStyle(Paint.Style.STROKE);
            innerPaint.setStyle(Paint.Style.STROKE);
            if (closed) {
                outerPaint.setStrokeWidth(15.0F);
                outerPaint.setColor(Color.WHITE);
                outerPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 0.0F, 20.0F, 0.0F}, 0.0F));
                innerPaint.setStrokeWidth(15.0F);
                innerPaint.setColor(Color.WHITE);
                innerPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 0.0F, 20.0F, 0.0F}, 0.0F));
                setBackgroundColor(Color.parseColor("#bb000000"));
            } else {
                setBackgroundColor(Color.TRANSPARENT);
                outerPaint.setStrokeWidth(4.0F);
                outerPaint.setColor(Color.parseColor("#4582F4"));
                outerPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
                innerPaint.setStrokeWidth(30.0F);
                innerPaint.setColor(Color.parseColor("#66ffffff"));
            }
            if (clipPath == null) {
                return;
            }
            buildMaskPath();
            drawClearPath(canvas);
            Path path = clipPath;
            if (path != null) {
                canvas.drawPath(path, outerPaint);
            }
            outerPaint.setStrokeWidth(19.0F);
            innerPaint.setStrokeWidth(19.0F);
            // The listener is told true on every frame that shows the start point, not just once.
            if (showStartPoint) {
                drawStartPoint(canvas);
                if (drawStartPointListener != null) {
                    drawStartPointListener.isDrawStartPoint(true);
                }
            }
            if (showClipper) {
                drawMidClipper(canvas);
            }
            if (showRotateHandle) {
                drawRotateClipper(canvas);
            }
        } else {
            // Shape mode: the mask removes its area from the dimmed view, then the outline and
            // zoom icon are drawn on top.
            outerPaint.setXfermode(dstOutMode);
            if (baseMatrix != null) {
                Bitmap bitmap = maskBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(maskBitmap, baseMatrix, outerPaint);
                }
            }
            drawBounds(canvas);
            // The canvas takes baseMatrix for the touch square that follows.
            canvas.setMatrix(baseMatrix);
            canvas.drawPath(touchPath, new Paint());
        }
        canvas.save();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In draw mode every raw event goes to cutoutTouch first, so setTouch must be called
        // before any draw-mode touch.
        touched = true;
        if (drawMode) {
            cutoutTouch.onTouch(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stored before the handlers run because getTouchType measures from downPoint.
                downPoint = new PointF(event.getX(), event.getY());
                currentPoint = new PointF(event.getX(), event.getY());
                if (!drawMode) {
                    handleMaskDown(event);
                } else if (event.getPointerCount() == 1 && System.currentTimeMillis() > lastTouchTime + touchInterval) {
                    handleDrawDown(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                resetPinch();
                if (drawMode && event.getPointerCount() == 1) {
                    handleDrawUp(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawMode) {
                    handleMaskMove(event);
                } else if (event.getPointerCount() == 2) {
                    handleMultiTouchMove(event);
                } else if (event.getPointerCount() == 1 && System.currentTimeMillis() > lastTouchTime + touchInterval) {
                    handleDrawMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                event.getPointerCount();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Stamps the time used by the touchInterval gate and picks the pivot for later
                // scaling.
                resetPinch();
                lastTouchTime = System.currentTimeMillis();
                updatePivot(event);
                break;
        }
        invalidate();
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * After this, getPath returns null and draw-mode onDraw stops drawing until a new path is
     * created.
     */
    public void clearPaths() {
        clipPath = null;
        cutoutPath = null;
    }

    /**
     * Gives fresh empty paths, reopens the path, hides all handles, tells the listener the start
     * point is hidden, and uses postInvalidate, which may be called off the UI thread.
     */
    public void resetCutout() {
        clipPath = new Path();
        cutoutPath = new Path();
        pointArray = new float[0];
        Boolean no = Boolean.FALSE;
        closed = no;
        pointCoords.clear();
        setBackgroundColor(Color.TRANSPARENT);
        startPoint = null;
        lastPoint = null;
        currentPoint = null;
        xCoords.clear();
        yCoords.clear();
        points.clear();
        controlPoints.clear();
        showStartPoint = no;
        showClipper = no;
        showRotateHandle = no;
        if (drawStartPointListener != null) {
            drawStartPointListener.isDrawStartPoint(false);
        }
        postInvalidate();
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    /**
     * Both modes reset baseMatrix and the midpoint. Entering draw mode recycles the mask; entering
     * shape mode centers an existing mask using integer division, so a 400×400 mask in a 1080×1600
     * view moves by (340, 600), then dims the background.
     */
    public void setDraw(boolean drawMode) {
        this.drawMode = drawMode;
        initPaints();
        initPaths();
        yCoords.clear();
        xCoords.clear();
        baseMatrix.reset();
        midPoint.x = 0.0F;
        midPoint.y = 0.0F;
        if (this.drawMode) {
            Bitmap bitmap = maskBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        } else {
            Bitmap bitmap = maskBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                baseMatrix.postTranslate(getWidth() / 2 - maskBitmap.getWidth() / 2,
                        getHeight() / 2 - maskBitmap.getHeight() / 2);
            }
        }
        if (!this.drawMode) {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }
        invalidate();
    }

    public void setDrawStartPointListener(DrawStartPointListener drawStartPointListener) {
        this.drawStartPointListener = drawStartPointListener;
    }

    /**
     * Recycles the previous bitmap, so callers must not keep using it; the new bitmap is recycled
     * by the next replacement or by setDraw(true).
     */
    public void setMaskBitmap(Bitmap bitmap) {
        Bitmap oldBitmap = maskBitmap;
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = bitmap;
        invalidate();
    }

    public void setOnPointerMoveListener(OnPointerMoveListener pointerMoveListener) {
        this.pointerMoveListener = pointerMoveListener;
    }

    public void setPath(Path path) {
        cutoutPath = path;
    }

    public void setTouch(CutoutTouch cutoutTouch) {
        this.cutoutTouch = cutoutTouch;
    }

    /**
     * Chooses the freehand or the shape cutout by the current mode; the shape branch recycles the
     * input bitmap.
     */
    public Bitmap drawCutoutCanvas(Bitmap bitmap, Matrix matrix, float[] values, int width, int height) {
        if (drawMode) {
            Log.e("CutoutView", "drawCutoutCanvas: 1");
            return drawFreeCutout(bitmap, matrix, values, width, height);
        }
        Log.e("CutoutView", "drawCutoutCanvas: 2");
        return drawShapeCutout(bitmap, matrix, values, width, height);
    }

    // 繪製形狀邊框與縮放圖示
    public void drawBounds(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fb5065"));
        paint.setStrokeWidth(strokeWidth);
        Bitmap bitmap = maskBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            float[] pts = new float[8];
            pts[0] = handleRadius - boundsPadding;
            pts[1] = handleRadius - boundsPadding;
            pts[2] = maskBitmap.getWidth() + handleRadius;
            pts[3] = maskBitmap.getHeight() + handleRadius;
            pts[4] = handleRadius - boundsPadding;
            pts[5] = maskBitmap.getHeight() + handleRadius;
            pts[6] = maskBitmap.getWidth() + handleRadius;
            pts[7] = handleRadius - boundsPadding;
            cornerPoints = pts;
            baseMatrix.mapPoints(cornerPoints);
            boundsPath = new Path();
            boundsPath.moveTo(cornerPoints[0], cornerPoints[1]);
            boundsPath.lineTo(cornerPoints[6], cornerPoints[7]);
            boundsPath.lineTo(cornerPoints[2], cornerPoints[3]);
            boundsPath.lineTo(cornerPoints[4], cornerPoints[5]);
            boundsPath.lineTo(cornerPoints[0], cornerPoints[1]);
            canvas.drawLine(cornerPoints[0], cornerPoints[1], cornerPoints[6], cornerPoints[7], paint);
            canvas.drawLine(cornerPoints[6], cornerPoints[7], cornerPoints[2], cornerPoints[3], paint);
            canvas.drawLine(cornerPoints[2], cornerPoints[3], cornerPoints[4], cornerPoints[5], paint);
            canvas.drawLine(cornerPoints[4], cornerPoints[5], cornerPoints[0], cornerPoints[1], paint);
            zoomIcon.setBounds((int) (cornerPoints[2] - cornerHandleRadius), (int) (cornerPoints[3] - cornerHandleRadius),
                    (int) (cornerPoints[2] + cornerHandleRadius), (int) (cornerPoints[3] + cornerHandleRadius));
            zoomIcon.draw(canvas);
        }
    }

    /**
     * Sizes are density × dp + 0.5; at density 3, handleRadius is 30, cornerHandleRadius 45.5,
     * strokeWidth 3.5 and boundsPadding 60.5.
     */
    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Boolean no = Boolean.FALSE;
        closed = no;
        shapeIndex = 1;
        prevPoint = new PointF();
        midPoint = new PointF();
        points = new ArrayList<>();
        controlPoints = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        baseMatrix = new Matrix();
        drawMode = true;
        xCoords = new ArrayList<>();
        yCoords = new ArrayList<>();
        handleRadius = (int) (getContext().getResources().getDisplayMetrics().density * 10.0F + 0.5);
        cornerHandleRadius = (float) (getContext().getResources().getDisplayMetrics().density * 15.0F + 0.5);
        strokeWidth = (float) (getContext().getResources().getDisplayMetrics().density * 1.0F + 0.5);
        boundsPadding = (float) (getContext().getResources().getDisplayMetrics().density * 20.0F + 0.5);
        showStartPoint = no;
        showClipper = no;
        showRotateHandle = no;
        canDrag = no;
        touchPath = new Path();
        touchPoint = new PointF();
        scaleFactor = 1.0F;
        lastPinchDistance = 0.0F;
        distance = DisplayUtils.dp2px(getContext(), 50.0F);
        lastTouchTime = 0L;
        touchInterval = 60L;
        rotationAngle = 0.0F;
        new PathMeasure();
        touchType = 0;
        rotateMatrix = new Matrix();
        minDistance = 0.0;
        pointCoords = new ArrayList<Float>() {};
        pointArray = new float[0];
        lastPinchMid = null;
        cornerPoints = new float[0];
        dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        initPaints();
        initPaths();
        int thirdScreenWidth = DisplayUtils.getScreenWidth(getContext()) / 3;
        zoomIcon = getResources().getDrawable(R.mipmap.sticker_zoom_new);
        roundIcon = getResources().getDrawable(R.drawable.diy_round);
        int clipperRes = R.drawable.diy_clipper;
        centerBitmap = BitmapFactory.decodeResource(getResources(), clipperRes);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), clipperRes);
        // A hardware layer makes the DST_OUT drawing in onDraw erase pixels within the view's own
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Receives true from onDraw on each frame the start point is shown and false from resetCutout.
     */
    public interface DrawStartPointListener {
        void isDrawStartPoint(boolean show);
    }

    enum type {
        left,
        right,
        def
    }

    /**
     * pointerMove fires when a press starts a new path; pathClose fires when a finger lifts from a
     * closed path.
     */
    public interface OnPointerMoveListener {
        void pathClose();

        void pointerMove();
    }

    /**
     * Sees each draw-mode event before the view processes it.
     */
    public interface CutoutTouch {
        void onTouch(MotionEvent event);
    }
}
