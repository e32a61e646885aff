/*
 * A text-sticker stage that layers a background ImageView, a container of StrokeTextView stickers
 * and an AddTextBoardShowView overlay that tracks one current sticker. After the background's
 * first layout, the stage size comes from the bitmap and its image matrix and is applied to all
 * three layers. Two-finger gestures caught in dispatchTouchEvent, and handle drags reported by the
 * board view, scale, rotate or widen the current sticker and snap its angle near quarter turns.
 * getResultBit renders the stickers onto a stage-size layer and merges it with the background.
 * callBack is used without null checks, so setCallBack must come first.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.debug.log.DebugLog;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import photo.crop.BitmapLoader2;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.R;

public class AddTextView extends FrameLayout {

    /**
     * This list is kept in step with stickerContainer's children; stickers are added to both
     * together and deleted from both together.
     */
    public List<StrokeTextView> stickerList = new ArrayList<>();

    /**
     * The field is static and is read in initView, so it must be assigned before the view is
     * inflated. It is also the background of the merged output.
     */
    public  static Bitmap backgroundBitmap;

    public FrameLayout stickerContainer;
    public ImageView bgImage;

    private AddTextBoardShowView boardView ;

    /**
     * Holds the last x of a resize drag. A very tall sticker only resizes once the finger moves
     * more than 20 px right of it.
     */
    public float touchLimit;
    // 当前编辑的贴纸
    private StrokeTextView currentSticker;

    /**
     * The stage size in px is static, set after the background's first layout and shared by every
     * instance.
     */
    public  static int stageWidth ;

    public  static  int stageHeight ;


    /**
     * The output size of the merged bitmap; mergeBitmaps stretches both layers to it.
     */
    public int canvasWidth;
    public int canvasHeight ;

    public View rootView;

    /**
     * Gesture baseline state (start point, distances, rotation, angle and, further below,
     * startScale) is written on the down event and read on each later move.
     */
    public float[] startPoint;

    public double startDistance;

    public double currentDistance;

    public float startRotation;

    public float scale;

    public double startAngle;

    /**
     * Stays true while the angle sits in a snap zone, so the vibration fires once on entering a
     * zone and not on every move.
     */
    public boolean rotateSnapped;

    private AddTextViewClickCallBack callBack;

    /**
     * Returns the angle in radians, from -π to π, of the vector from pointer 1 to pointer 0. The
     * difference between two calls gives the finger twist.
     */
    private double pointerAngle(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return Math.atan2(dy, dx);
    }

    /**
     * Returns target as the new rotation and vibrates only on the first move into a zone. The
     * final else branch in each handler resets the flag.
     */
    private float snapAngle(int target) {
        if (!rotateSnapped) {
            AppUtils.vibrateShort();
        }
        rotateSnapped = true;
        return target;
    }
    /**
     * Handles two-finger scale and rotate of the current sticker. Example: fingers start 200 px
     * apart and are now 300 apart, so the ratio is 1.5, and a startScale of 1 becomes 1.5, clamped
     * to 0.1..4.
     */
    private void handleRotateScale(MotionEvent event) {
        if (currentSticker == null) return;
        currentSticker.setAlreadyDrag(true);
        RectF rect = currentSticker.getRect();
        stickerCenter = new float[]{rect.centerX(), rect.centerY()};

        // The second finger landing fixes the baseline. Each later move is measured against it,
        // not against the previous move.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            startDistance = pointerDistance(event);
            startScale = currentSticker.getScaleX();
            startRotation = currentSticker.getRotation();
            startAngle = pointerAngle(event);           // 记录初始手指角度

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 1. 缩放
            currentDistance = pointerDistance(event);
            double ratio = currentDistance / startDistance;
            scale = (float) (startScale * ratio);
            scale = Math.max(0.1f, Math.min(scale, 4.0f));
            currentSticker.setScaleX(scale);
            currentSticker.setScaleY(scale);
            callBack.onScale(scale);

            // 2. 旋转
            double currentAngle = pointerAngle(event);
            // The twist since the baseline is added to the start rotation. Example: 30° plus 0.5
            // rad (≈28.6°) gives ≈58.6°, which falls outside every zone.
            double deltaDegrees = Math.toDegrees(currentAngle - startAngle);
            double newRotation = startRotation + deltaDegrees;

            // === 吸附 ===
            double rot = newRotation % 360;
            double snapped = newRotation;
            if (rot > -5 && rot < 5) snapped = snapAngle(0);
            else if (rot > 85 && rot < 95) snapped = snapAngle(90);
            else if (rot > 175 && rot < 185) snapped = snapAngle(180);
            else if (rot > 265 && rot < 275) snapped = snapAngle(270);
            else if (rot > 355 && rot <= 360) snapped = snapAngle(360);
            else if (rot < -85 && rot > -95) snapped = snapAngle(-90);
            else if (rot < -175 && rot > -185) snapped = snapAngle(-180);
            else if (rot < -265 && rot > -275) snapped = snapAngle(-270);
            else if (rot < -355 && rot >= -360) snapped = snapAngle(-360);
            else rotateSnapped = false;

            currentSticker.setRotation((float) snapped);
            // Lets the board overlay follow the sticker's new transform.
            boardView.setSticker(currentSticker);

        }
    }
    private double distanceBetween(float[] point1, float[] point2) {
        float dx = point1[0] - point2[0];
        float dy = point1[1] - point2[1];
        return Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Returns zero unless exactly two pointers are down.
     */
    private double pointerDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }
    /**
     * Handles a single-finger drag of the rotate handle. Distance from the sticker centre sets the
     * scale, and the angle swept around the centre sets the rotation. Example: with centre
     * (100,100), pressing at (200,100) then moving to (100,250) changes the distance from 100 to
     * 150, so scale is ×1.5 and angle is +90°.
     */
    private void handleRotate(MotionEvent event) {

        if (currentSticker == null) return;
        RectF rect = currentSticker.getRect();
        stickerCenter = new float[]{rect.centerX(), rect.centerY()};
        // Moves read startPoint, which is set only here, so a down event must come first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentSticker.setAlreadyDrag(true);
            startPoint = new float[]{event.getX(), event.getY()};
            startDistance = distanceBetween(stickerCenter, startPoint);
            startScale = currentSticker.getScaleX();
            startRotation = currentSticker.getRotation();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float[] newPressedPoint = new float[]{event.getX(), event.getY()};
            currentDistance = distanceBetween(stickerCenter, newPressedPoint);
            double ratio = currentDistance / startDistance;
            scale = (float) (startScale * ratio);
            // Uses the same 0.1..4 clamp as the two-finger path.
            if (scale < 0.1f)
                scale = 0.1f;
            else if (scale > 4f)
                scale = 4f;

            currentSticker.setScaleX(scale);
            currentSticker.setScaleY(scale);
            callBack.onScale(scale);
            float moveStartDegree = angleOf(
                    new PointF(stickerCenter[0], stickerCenter[1]),
                    new PointF(startPoint[0], startPoint[1]),
                    new PointF(newPressedPoint[0], newPressedPoint[1]));
            float newRotation = startRotation + moveStartDegree;

            // Uses the same ±5° quarter-turn snapping as handleRotateScale.
            float rot = newRotation % 360.0f;
            // 计算吸附角度，如果角度在吸附范围内，设置为90的倍数或180的倍数
            float snappedRotation = newRotation;
            if (rot > -5 && rot < 5) {
                snappedRotation = snapAngle(0); // 接近0度，吸附到0度
            } else if (rot > 85 && rot < 95) {
                snappedRotation = snapAngle(90); // 接近90度，吸附到90度
            } else if (rot > 175 && rot < 185) {
                snappedRotation = snapAngle(180); // 接近180度，吸附到180度
            } else if (rot > 265 && rot < 275) {
                snappedRotation = snapAngle(270); // 接近270度，吸附到270度
            } else if (rot > 355 && rot <= 360) {
                snappedRotation = snapAngle(360); // 接近360度，吸附到360度
            } else if (rot < -85 && rot > -95) {
                snappedRotation = snapAngle(-90); // 接近-90度，吸附到-90度
            } else if (rot < -175 && rot > -185) {
                snappedRotation = snapAngle(-180); // 接近-180度，吸附到-180度
            } else if (rot < -265 && rot > -275) {
                snappedRotation = snapAngle(-270); // 接近-270度，吸附到-270度
            } else if (rot < -355 && rot >= -360) {
                snappedRotation = snapAngle(-360); // 接近-360度，吸附到-360度
            } else {
                rotateSnapped = false;
            }

            currentSticker.setRotation(snappedRotation);
            boardView.setSticker(currentSticker);
        }
    }

    /**
     * Vertical offset that centres the stage within the screen height minus 100 dp; the result is
     * an integer division.
     */
    public float getInitTranY(){
      return  (DisplayUtils.getScreenHeight(getContext())-SizeUtils.dp2px(100)-stageHeight)/2;
    }
    public void centerStage(){
        setTranslationX((DisplayUtils.getScreenWidth(getContext())-stageWidth)/2);
        // Horizontal centring always applies; vertical centring applies only for the
        // squareQuickName flavour.
        if(AppUtils.appFlavor.equals(AppUtils.squareQuickName) ){
            setTranslationY((DisplayUtils.getScreenHeight(getContext())-SizeUtils.dp2px(100)-stageHeight)/2);
        }
    }
    public float[] stickerCenter;

    public float startScale;

    /**
     * Returns the signed angle in degrees from p1 to p2 around center. The law of cosines gives
     * cos θ (distance holds twice the dot product), and the sign of the cross product picks the
     * sign of the result. Example: center (0,0), p1 (100,0) and p2 (0,150) give s 10000, d 22500
     * and distance 0, so θ is +90°.
     */
    public float angleOf(PointF center, PointF p1, PointF p2) {
        float x1x0 = p1.x - center.x;
        float y1y0 = p1.y - center.y;
        float x2x0 = p2.x - center.x;
        float y2y0 = p2.y - center.y;
        float s = x1x0 * x1x0 + y1y0 * y1y0;
        float d = x2x0 * x2x0 + y2y0 * y2y0;
        boolean acute = (x1x0 * y2y0 - y1y0 * x2x0) > 0;
        double l2x1x2x = x1x0 - x2x0;
        double l2x1x2y = y1y0 - y2y0;
        double distance = s + d - (l2x1x2x * l2x1x2x + l2x1x2y * l2x1x2y);
        double x = distance / (2 * Math.sqrt(s) * Math.sqrt(d));
        // 一般二次误差导致>1
        if (x > 1) {
            x = 1;
        } else if (x < -1) {
            x = -1;
        }
        double radians = Math.acos(x);
        radians = acute ? Math.toDegrees(radians) : -Math.toDegrees(radians);
        return (float) radians;
    }

    public AddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes the layout's children part of this view, which is why later
        // lookups can run on this view directly.
        rootView =   inflater.inflate(R.layout.add_text_view, this);
        bgImage = rootView.findViewById(R.id.add_text_bg_iv);
        boardView = findViewById(R.id.board_show_view);


        stickerContainer = findViewById(R.id.stroke_view_contianer);

        bgImage.setImageBitmap(backgroundBitmap);

        // Every board handle event acts on currentSticker.
        boardView.setOnTouchCallBack(new AddTextBoardShowView.onTouchCallBack() {

            // Per-drag resize state, kept on this callback object between events.
            public float maxWidth;
            public float minWidth;
            public  int startWidth;
            public float startX;
            @Override
            public void onDelete(MotionEvent event) {
                stickerList.remove(currentSticker);
                stickerContainer.removeView(currentSticker);
                boardView.setSticker(null);
                currentSticker=null;
                invalidate();
                callBack.onStickerDeleted();
                showAllStickers();
            }

            @Override
            public void onRotate(MotionEvent event) {
                // Exceptions from the rotate math are printed and the event is dropped.
                try {
                    // 旋转缩放
                    handleRotate(event);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onMove(MotionEvent event) {
                // The other stickers stay hidden until onDelete calls showAllStickers.
                callBack.onDragStart();
                hideOtherStickers();
            }

            @Override
            public void onResize(MotionEvent event) {
                if(currentSticker == null)
                    return;
                currentSticker.setSizeChange(2);
                switch (event.getAction()){
                    // Sets the width bounds. The minimum is 2.2 × strokePadding on top of an empty
                    // measure, and the maximum is the widest line of the text plus the same
                    // padding.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        touchLimit = event.getX();
                        startWidth = currentSticker.getWidth();
                        minWidth =currentSticker.getPaint().measureText("")+currentSticker.strokePadding*2.2f;
                        String [] s = currentSticker.getText().toString().split("\n");
                        for (int i = 0; i < s.length; i++) {
                            float width = currentSticker.getPaint().measureText(s[i])+currentSticker.strokePadding*2.2f;
                            if(width>maxWidth){
                                maxWidth=width;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A sticker measured taller than 3200 px ignores moves unless the finger
                        // is more than 20 px right of the last x.
                        if(currentSticker.getMeasuredHeight()>3200&&    event.getX()<touchLimit+20)
                            return;
                        // The width changes by twice the drag divided by the sticker's scale.
                        // Example: start 300, drag +30 at scale 1.5 gives 300 + 60/1.5 = 340,
                        // which is then clamped to min..max with +0.5 rounding.
                        float scaleX = event.getX()-startX;
                        int nw = (int) (startWidth+2*scaleX*(1f/currentSticker.getScaleX()));
                        if(nw<minWidth){
                            nw=(int)(minWidth+0.5f);
                        }
                        if(nw>maxWidth){
                            nw=(int)(maxWidth+0.5f);
                        }
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentSticker.getLayoutParams();
                            lp.width = nw;
                            currentSticker.setLayoutParams(lp);
                        touchLimit =event.getX();
                        currentSticker.setAlreadyDrag(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
            }
        });
        // Consumes nothing, so the container's own touch handling still runs.
        stickerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {

                return false;

            }
        });


        // Posted so it runs after layout, when the image matrix holds the fitted scale. Example: a
        // 2000×1500 bitmap at scale 0.54 gives a 1080×810 stage. With no bitmap, a screen-width
        // square is used.
        bgImage.post(new Runnable() {
            @Override
            public void run() {


                int bw ;
                int bh ;
                if(backgroundBitmap!=null){
                     bw = backgroundBitmap.getWidth();
                     bh = backgroundBitmap.getHeight();
                }else{
                    bw= bh =DisplayUtils.getScreenWidth(getContext());
                }

                Matrix matrix = bgImage.getImageMatrix();
                float[] values = new float[10];
                matrix.getValues(values);
                float scaleX = values[Matrix.MSCALE_X];

                float scaleY = values[Matrix.MSCALE_Y];

                 stageWidth = (int) (scaleX*bw) ;
                 stageHeight = (int) (scaleY*bh);



                 // One params object sizes the container, board and background identically. The
                 // cast requires the container's parent to be a RelativeLayout.
                 RelativeLayout.LayoutParams lps =( RelativeLayout.LayoutParams)stickerContainer.getLayoutParams();
                lps.width = stageWidth;
                lps.height = stageHeight;
                stickerContainer.setLayoutParams(lps);
                boardView.setLayoutParams(lps);
                bgImage.setLayoutParams(lps);


                centerStage();

                // A sticker made before this ran learns the stage size here.
                if(currentSticker !=null){
                    currentSticker.setStageSize(stageWidth,stageHeight);
                }

            }
        });
    }

    /**
     * 设置画布边界
     */
    public void setCanvasSize(int width,int height){
        canvasWidth = width;
        canvasHeight = height;
    }

    // 设置触摸事件拦截

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){

        // Asks the parent not to intercept. Two-pointer events go to handleRotateScale and then
        // through normal dispatch, so children still get them.
        getParent().requestDisallowInterceptTouchEvent(true);//进行拦截
        if(ev.getPointerCount() == 2) {
            try {
                handleRotateScale(ev);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public  void setTouchEnabled(boolean enabled){
    }

    /**
     * position 为 -1 或越界时新建贴纸，否则更新已有贴纸的文字
     */
    public void addOrUpdateText(final String str, int position){

        // Creates a new sticker: its id is the current list size, it has no stroke and uses the
        // Cabin asset font, and it becomes current while the others are hidden.
        if(position == -1||position>=stickerList.size()){
            final StrokeTextView newSticker = new StrokeTextView(getContext(), stickerList.size());

            currentSticker = newSticker;

            stickerList.add(newSticker);
            stickerContainer.addView(newSticker);
            newSticker.setHasStroke(false);
            newSticker.setNormalText(str);
            newSticker.initText =str;

            boardView.setShowEditButton(false);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "text_fonts/Cabin.ttf");
            newSticker.setTextTypeFace(tf);
            newSticker.typefaceName = "Cabin";



            hideOtherStickers();

            // Select and edit make the tapped sticker current and move the board onto it; unselect
            // only notifies.
            newSticker.setCallBack(new StrokeTextView.ClickCallBack() {
                @Override
                public void onSelect(StrokeTextView textView) {
                    callBack.onStickerSelected();
                    boardView.setSticker(textView);
                    currentSticker = textView;

                }
                @Override
                public void onUpdate() {
                    boardView.setSticker(currentSticker);
                }
                @Override
                public void onUnselect(StrokeTextView textView) {
                    callBack.onStickerUnselected();

                }
                @Override
                public void onEdit(StrokeTextView textView) {
                    callBack.onEditBegin();
                    boardView.setSticker(textView);
                    currentSticker = textView;
                }
            });
        }else{
            // For an existing sticker, the text and initText are replaced, and the board refresh
            // is posted 200 ms later.
            StrokeTextView sticker = stickerList.get(position);
            if (sticker != null){
                sticker.setNormalText(str);
                sticker.initText =str;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boardView.setShowEditButton(false);
                        boardView.setSticker(sticker);
                    }
                },200L);

                hideOtherStickers();
            }
        }




    }


    /**
     * Adds a prepared sticker and makes it current. A nonzero savedWidth sizes it on insert, and
     * both saved sizes are zeroed 1 s later.
     */
    public void addSticker(final StrokeTextView sticker){
        stickerList.add(sticker);
        if(sticker.savedWidth !=0){
            DebugLog.log(sticker.getWidth());
            DebugLog.log(sticker.getHeight());
            stickerContainer.addView(sticker,sticker.savedWidth,sticker.savedHeight);
            stickerContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sticker.savedWidth=sticker.savedHeight =0;
                }
            },1000L);
        }else
        stickerContainer.addView(sticker);
        DebugLog.log("");
        currentSticker = sticker;
        boardView.setSticker(sticker);
        sticker.setCallBack(new StrokeTextView.ClickCallBack() {
            @Override
            public void onSelect(StrokeTextView textView) {
                callBack.onStickerSelected();
                boardView.setSticker(textView);

                currentSticker = textView;
            }
            @Override
            public void onUpdate() {
                boardView.setSticker(currentSticker);
            }
            @Override
            public void onUnselect(StrokeTextView textView) {
                 callBack.onStickerUnselected();
            }
            @Override
            public void onEdit(StrokeTextView textView) {
                callBack.onEditBegin();
                boardView.setSticker(textView);
                currentSticker = textView;
            }
        });
    }

    public interface AddTextViewClickCallBack{

        void  onStickerSelected();
        void  onStickerUnselected();
        void  onEditBegin();
        void  onDragStart();
        void  onStickerDeleted();
        void  onScale(float s);

    }

    public void setShowEditButton(boolean isShow){
        boardView.setShowEditButton(isShow);
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public StrokeTextView getCurrentSelSticker() {
        return currentSticker;
    }

    public AddTextBoardShowView getBoardView() {
        return boardView;
    }

    public void setCallBack(AddTextViewClickCallBack stickerSelected) {
        callBack = stickerSelected;
    }


    /**
     * Requires a current sticker.
     */
    public void setBrush(boolean b) {
        currentSticker.setBrush(b);
        boardView.setIsBrush(b);

    }

    /**
     * Casts every child, so the container must hold only StrokeTextView.
     */
    public void hideOtherStickers()
    {
        for (int i=0;i<stickerContainer.getChildCount();i++){
            StrokeTextView sticker = (StrokeTextView)stickerContainer.getChildAt(i);
            if (sticker != currentSticker)
                sticker.setVisibility(GONE);
        }
    }
    public void showAllStickers(){
        for (int i=0;i<stickerContainer.getChildCount();i++){
            View view =stickerContainer.getChildAt(i);
            view.setVisibility( View.VISIBLE);
        }
    }


    /**
     * The stage size falls back to the container's size, then to a screen-width square. Each
     * sticker is drawn through its own transform matrix onto a transparent stage-size layer, which
     * is then merged. Any exception returns a bitmap loaded from AppUtils.adjustPicName instead.
     */
    public Bitmap getResultBit(){

        try {
            if(stageWidth == 0 ||stageHeight==0){
                stageWidth = stickerContainer.getWidth();
                stageHeight = stickerContainer.getHeight();
            }
            if(stageWidth == 0 ||stageHeight==0){
                stageWidth = stageHeight = DisplayUtils.getScreenWidth(getContext());
            }

            Bitmap stickerBit = Bitmap.createBitmap(stageWidth, stageHeight, Bitmap.Config.ARGB_8888);

            Canvas stickerCanvas = new Canvas(stickerBit);
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                StrokeTextView sticker = (StrokeTextView) stickerContainer.getChildAt(i);
                stickerCanvas.setMatrix(sticker.getMatrix());
                sticker.draw(stickerCanvas);
            }

            return mergeBitmaps(backgroundBitmap,stickerBit) ;
        }catch (Exception e){

            return BitmapLoader2.loadSampledBitmap(getResources(), AppUtils.adjustPicName, 1);
        }

    }




    public List<StrokeTextView> getStickerLists(){
     return stickerList;
    }
    /**
     * Both layers are stretched to canvasWidth × canvasHeight, so setCanvasSize needs nonzero
     * values unless AppUtils.isCrashed, in which case the static background's size is used.
     * Example: a 1080×810 stage on 2160×1620 draws stickers at twice their screen size.
     */
    public Bitmap mergeBitmaps(Bitmap bgBitmap, Bitmap stickerBitmap) {
        
        if (AppUtils.isCrashed) {
            canvasWidth = backgroundBitmap.getWidth();
            canvasHeight = backgroundBitmap.getHeight();
        }
        Bitmap mergedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas  canvas = new Canvas(mergedBitmap);

        canvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()), new Rect(0, 0, canvasWidth, canvasHeight), null);

        canvas.drawBitmap(stickerBitmap, new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()), new Rect(0, 0, canvasWidth, canvasHeight), null);

        return mergedBitmap;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
