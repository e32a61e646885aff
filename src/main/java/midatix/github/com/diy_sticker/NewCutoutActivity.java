/*
 * Lets the user cut a sticker out of a picture and returns it to the caller. onCreate loads the
 * base bitmap and hands it to the cutout layout once the layout has a size. The bitmap comes from
 * a shared image, a "uri" extra, or AppUtils.watermarkBitmap for collages. The user then switches
 * between a free-hand outline (DIY), a brush/eraser fragment and preset shapes; mCurrentType
 * records the mode and the button icons' alpha shows it. Saving writes the same PNG name into a
 * large and a small sticker folder, keeps the large path in directory, and ends through
 * setDiyResult on the main thread.
 */
package midatix.github.com.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.image.AssetImageRes;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.diy_sticker.adapter.CutoutShapeAdapter;
import midatix.github.com.diy_sticker.view.CutoutShapeLayout;
import midatix.github.com.diy_sticker.view.CutoutView;
import midatix.github.com.diy_sticker.view.NewCutoutLayout;
import photo.editor.common.lib.widget.dialog.ExitDialog;
import util.debug.log.DebugLog;
import photo.crop.BitmapCropHelper;
import com.app.base.lib.bitmap.BitmapSaver;
import photo.crop.CropCallback;
import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCutoutActivity extends PatternCatalog {

    /**
     * Used as the result code, not a request code, when setDiyResult finishes a DIY-type session.
     */
    public static final int REQUEST_IMG = 0x1024;
    public static final int REQUEST_CODE_DIY_CUTOUT = 1284;
    /**
     * First-use overlay. It is shown only while the stored guide flag is true, and it is hidden
     * when tapped and again in onDestroy.
     */
    public RelativeLayout brush_guide_rl;
    /**
     * Each mode has a button and an icon. The icon of the active mode gets alpha 1f and the other
     * three 0.5f, set in clickDiy, clickRub, clickBrush and clickShape.
     */
    private View mButtonDiy;
    private View mImageViewDiy;

    private View mButtonRub;
    private View mImageViewRub;

    private View mButtonBrush;
    private View mImageViewBrush;

    private View mButtonShape;
    private View mImageViewShape;

    /**
     * Holds the shape picker. It is visible only in SHAPE mode.
     */
    private LinearLayout temptype_ll;
    private FrameLayout cutoutContent;
    /**
     * Drawing surface that owns the base bitmap. Its getResultBitmap, isEmpty and
     * hasUnsavedChanges drive saving and exiting.
     */
    private NewCutoutLayout cutoutLayout;
    /**
     * Clears the drawn outline. Its visibility follows the layout's start-point callback while
     * drawing and is forced to GONE in SHAPE mode.
     */
    private FrameLayout btn_cutclear;
    /**
     * Set in onCreate from the "type" extra. It decides which result code and extras setDiyResult
     * sends back.
     */
    private DIY type;
    private CutoutShapeLayout shapeLayout;
    private Uri imageUri;
    private List<String> list = new ArrayList<>();

    private Map<String, AssetImageRes> resMap = new HashMap<>();

    //CLICK INFO
    private TYPE mCurrentType = TYPE.DIY;
    /**
     * Path of the large saved PNG. It is written on the save threads or from the
     * NewDiyBrushActivity result, and read by setDiyResult on the main thread.
     */
    private String directory;
    /**
     * Static, so it is shared across instances. It is set in onCreate before initBitmap, and
     * addNewBrushFragment checks it to size the brush area when nothing is drawn.
     */
    public static Bitmap oldBit;//底图

    /**
     * BRUSH covers both brush and eraser, because both use the same fragment and differ only by
     * setEraser.
     */
    private enum TYPE {
        DIY,
        BRUSH,
        SHAPE
    }

    /**
     * Source of the picture. DIY_COLLAGE takes AppUtils.watermarkBitmap; DIY and MAGIC load the
     * intent's image URI.
     */
    public enum DIY {
        DIY_COLLAGE,
        ONEPIC,
        DIY,
        MAGIC
    }

    private static final int ERROR = 0;
    private static final int COMPLETE = 1;
    /**
     * Created as a field, so it is bound to the main thread's looper. The save thread in the send
     * button posts COMPLETE here so dismissing the dialog and finishing happen on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){

                case ERROR:
                    dismissProcessDialog();
                    break;
                case COMPLETE:
                    dismissProcessDialog();
                    setDiyResult();
                    break;
            }
        }
    };

    /**
     * Returns to outline drawing. When leaving BRUSH the fragment is only hidden, so clickRub and
     * clickBrush can show it again later. Drawing is re-enabled and the shape picker hidden.
     */
    public void clickDiy() {
        if (mCurrentType == TYPE.DIY) {
            return;
        }

        if (mCurrentType == TYPE.BRUSH) {
            hiddenBrushFragment();
        }

        cutoutLayout.setDraw(true);

        mCurrentType = TYPE.DIY;

        temptype_ll.setVisibility(View.INVISIBLE);
        //clearDrawing
        btn_cutclear.setVisibility(View.VISIBLE);

        mImageViewDiy.setAlpha(1f);
        mImageViewRub.setAlpha(0.5f);
        mImageViewBrush.setAlpha(0.5f);
        mImageViewShape.setAlpha(0.5f);

        // The clear button finally mirrors whether the outline has a start point, overriding the
        // VISIBLE set above.
        if (cutoutLayout == null) return;
        if (cutoutLayout.cutoutView == null) return;
        if (btn_cutclear == null) return;
        btn_cutclear.setVisibility(cutoutLayout.cutoutView.showStartPoint ? View.VISIBLE : View.GONE);

    }

    private static final String TAG_FRAGMENT_BRUSH = "tag_fragment_brush";

    /**
     * Builds a new brush/eraser fragment over the area it should work on, as {left, top, right,
     * bottom}. With an empty layout (done) and a base picture, the area is the whole layout; with
     * no base picture it is the fixed {0, 20, 0, 20}. Otherwise it is the bounding box of
     * CutoutView.clipPath.
     */
    private void addNewBrushFragment(boolean eraser) {

        boolean done = cutoutLayout.isEmpty();
        float left, top, right, bottom;
        if (done) {
            if (oldBit != null){
                left = 0;
                top = 0;
                right = cutoutLayout.getWidth();
                bottom = cutoutLayout.getHeight();
            }else {
                left = 0; top = 20; right = 0; bottom = 20;
            }
        } else {

            // forceClosed is true, so the length includes the closing segment back to the start.
            // The loop samples one point per unit of length; a 100x100 square from (10,10) has
            // length 400, and samples 0..399 give left 10, top 10, right 110, bottom 110.
            PathMeasure pathMeasure = new PathMeasure(CutoutView.clipPath, true);
            float length = pathMeasure.getLength();
            float[] pos = new float[2];
            pathMeasure.getPosTan(0, pos, null);
            // The box is seeded with the start point, so a path that does not move still yields a
            // valid zero-size box.
            left = right = pos[0];
            top =  bottom = pos[1];
            for(float i= 0.0f; i < length ; i++)
            {
                pathMeasure.getPosTan(i, pos, null);
                float currentX  = pos[0];
                float currentY  = pos[1];
                if(currentX < left)
                    left  = currentX;
                if(currentX > right)
                    right = currentX;
                if(currentY < top)
                    top = currentY;
                if(currentY > bottom )
                    bottom  = currentY;
            }
        }

        NewCutBrushFragment fragment =
                NewCutBrushFragment.newInstance(new float[]{left, top, right, bottom}, eraser, done, new NewCutBrushFragment.ResultAndErrorListener() {
                    @Override
                    public void onResult(final Bitmap result) {
                        // Saves the fragment's bitmap off the main thread: first the sticker pair
                        // under one timestamped name, then the adjust picture. On success the UI
                        // thread dismisses the dialog and calls setDiyResult.
                        showProcessDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    String largeFolder = FileUtil.getStorageDir(AppUtils.stickerFolder).getPath();
                                    String smallFolder = FileUtil.getStorageDir(AppUtils.smallStickerFolder).getPath();
                                    String name = "diy_" + System.currentTimeMillis() + ".png";
                                    directory = largeFolder + "/" + name;
                                    BitmapSaver.saveSticker(smallFolder + "/" + name, directory, result);
                                    BitmapSaver.saveAdjustPic(AppUtils.adjustPicName, result);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    // On any save failure the screen shows an error and closes.
                                    // The return below stops setDiyResult from running with a
                                    // missing file.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProcessDialog();
                                            Toast.makeText(NewCutoutActivity.this,
                                                    R.string.errortoast,
                                                    Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    });
                                    return;
                                }


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProcessDialog();
                                        setDiyResult();
                                    }
                                });
                            }
                        }).start();

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the fragment goes through clickBack, so unsaved changes still
                        // raise the exit dialog.
                        clickBack();
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(NewCutoutActivity.this
                                , R.string.errortoast
                                ,Toast.LENGTH_LONG).show();
                        // A fragment error ends the screen right away, without the unsaved-changes
                        // check.
                        finish();

                    }
                });
        FragmentManager m = getSupportFragmentManager();
        FragmentTransaction t = m.beginTransaction();
        // replace removes whatever is in the container. The tag is how clickRub, clickBrush,
        // showBrushFragment and hiddenBrushFragment find this fragment again.
        t.replace(R.id.fragment_container, fragment, TAG_FRAGMENT_BRUSH);
        t.commit();
    }

    /**
     * Switches to the eraser. Already in BRUSH, it flips the existing fragment without rebuilding
     * it. From DIY it always builds a new fragment from the current outline. The layout's
     * pathClose callback also calls this, so closing an outline moves straight into erasing.
     */
    private void clickRub() {

        if (mCurrentType == TYPE.BRUSH) {

            Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_BRUSH);
            if (f != null) {
                NewCutBrushFragment brushFragment = (NewCutBrushFragment) f;
                brushFragment.setEraser(true);
            }
        } else if (mCurrentType == TYPE.SHAPE) {
            // hiddenBrushFragment only hides the fragment, so it is still found by tag after
            // visiting shape mode and can be shown again, switched to the eraser, rather than added.
            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_BRUSH) != null) {
                showBrushFragment(true);
            } else {
                addNewBrushFragment(true);
            }
        } else {
            addNewBrushFragment(true);
        }

        mCurrentType = TYPE.BRUSH;
        mImageViewDiy.setAlpha(0.5f);
        mImageViewRub.setAlpha(1f);
        mImageViewBrush.setAlpha(0.5f);
        mImageViewShape.setAlpha(0.5f);
    }

    /**
     * Same three cases as clickRub, but with the eraser turned off.
     */
    private void clickBrush() {

        if (mCurrentType == TYPE.BRUSH) {

            Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_BRUSH);
            if (f != null) {
                NewCutBrushFragment brushFragment = (NewCutBrushFragment) f;
                brushFragment.setEraser(false);
            }
        } else if (mCurrentType == TYPE.SHAPE) {

            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_BRUSH) != null) {
                showBrushFragment(false);
            } else {
                addNewBrushFragment(false);
            }
        } else {
            // From DIY the fragment is rebuilt, so its area reflects the outline as it stands now.
            addNewBrushFragment(false);
        }
        mCurrentType = TYPE.BRUSH;

        mImageViewDiy.setAlpha(0.5f);
        mImageViewRub.setAlpha(0.5f);
        mImageViewBrush.setAlpha(1f);
        mImageViewShape.setAlpha(0.5f);
    }

    /**
     * Enters shape mode. It hides the brush fragment, applies shape 1 with the flag false, stops
     * free drawing and shows the shape picker.
     */
    public void clickShape() {

        if (mCurrentType == TYPE.SHAPE) {
            return;
        }

        if (mCurrentType == TYPE.BRUSH) {
            hiddenBrushFragment();
        }

        mCurrentType = TYPE.SHAPE;
        cutoutLayout.setShape(1, false);
        cutoutLayout.setDraw(false);

        btn_cutclear.setVisibility(View.GONE);
        temptype_ll.setVisibility(View.VISIBLE);

        mImageViewDiy.setAlpha(0.5f);
        mImageViewRub.setAlpha(0.5f);
        mImageViewBrush.setAlpha(0.5f);
        mImageViewShape.setAlpha(1f);
    }

    /**
     * Does nothing when no brush fragment exists. The eraser flag is set before the show
     * transaction is committed.
     */
    private void showBrushFragment(boolean eraser) {
        FragmentManager m = getSupportFragmentManager();
        Fragment f = m.findFragmentByTag(TAG_FRAGMENT_BRUSH);

        if (f == null) {
            return;
        }
        ((NewCutBrushFragment) f).setEraser(eraser);

        FragmentTransaction t = m.beginTransaction();
        t.show(f);
        t.commit();
    }

    /**
     * Hides instead of removing, so the fragment and its state stay in the manager for
     * showBrushFragment.
     */
    private void hiddenBrushFragment() {
        FragmentManager m = getSupportFragmentManager();
        Fragment f = m.findFragmentByTag(TAG_FRAGMENT_BRUSH);

        if (f == null) {
            return;
        }

        FragmentTransaction t = m.beginTransaction();
        t.hide(f);
        t.commit();
    }

    /**
     * Looks up views and wires listeners. onCreate calls it before the mode methods can run,
     * because those methods use the fields assigned here.
     */
    private void initView() {
        mImageViewDiy = findViewById(R.id.image_view_diy);
        mImageViewRub = findViewById(R.id.image_view_rub);
        mImageViewBrush = findViewById(R.id.image_view_brush);
        mImageViewShape = findViewById(R.id.image_view_shape);

        cutoutContent = findViewById(R.id.cutout_content);
        temptype_ll = findViewById(R.id.temptype_ll);
        cutoutLayout = findViewById(R.id.layout_cutout_new);

        FrameLayout btn_back = findViewById(R.id.btn_cutoutback);
        FrameLayout btn_send = findViewById(R.id.btn_cutout);
        btn_cutclear = this.findViewById(R.id.btn_cutclear);

        cutoutLayout.setDrawStartPointListener(new CutoutView.DrawStartPointListener() {
            @Override
            public void isDrawStartPoint(boolean flag) {
                btn_cutclear.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });

        // The picker is built once. Adapter positions start at 0 and shapes at 1, so the first
        // item matches the setShape(1, ...) used by clickShape.
        if (shapeLayout == null) {
            shapeLayout = new CutoutShapeLayout(getApplicationContext());
            FrameLayout.LayoutParams shapeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            temptype_ll.addView(shapeLayout, shapeLayoutParams);
            shapeLayout.setOnItemClickListener(new CutoutShapeAdapter.OnItemClickListener() {
                @Override
                public void itemClick(View view, int position) {
                    cutoutLayout.setShape(position + 1, true);
                }
            });
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.getInstance().logEvent("DiySticker - DIY complete");
                // An empty outline in DIY mode only shows a toast. Every other mode saves whatever
                // getResultBitmap returns.
                if (mCurrentType == TYPE.DIY && cutoutLayout.isEmpty()) {
                    Toast.makeText(NewCutoutActivity.this, NewCutoutActivity.this.getText(R.string.diysticker_isnull), Toast.LENGTH_SHORT).show();
                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            showProcessDialog();
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The result is kept in the static AppUtils.thumbBitmap. In DIY mode
                            // it is then cropped to the outline's bounding box, measured the same
                            // way as in addNewBrushFragment.
                            AppUtils.thumbBitmap = cutoutLayout
                                    .getResultBitmap();

                            if (mCurrentType == TYPE.DIY) {
                                PathMeasure pathMeasure = new PathMeasure(CutoutView.clipPath, true);
                                float length = pathMeasure.getLength();
                                float[] pos = new float[2];
                                pathMeasure.getPosTan(0, pos, null);
                                float left = pos[0];
                                float right = pos[0];
                                float top = pos[1];
                                float bottom = pos[1];
                                for (float i = 0.0f; i < length; i++) {
                                    pathMeasure.getPosTan(i, pos, null);
                                    float currentX = pos[0];
                                    float currentY = pos[1];
                                    if (currentX < left)
                                        left = currentX;
                                    if (currentX > right)
                                        right = currentX;
                                    if (currentY < top)
                                        top = currentY;
                                    if (currentY > bottom)
                                        bottom = currentY;
                                }
                                // Clamps the box to the bitmap. For a 1200x900 result and bounds
                                // (-5, 40) to (1300, 700), the crop becomes x 0, y 40, width 1200,
                                // height 660.
                                if (left < 0) {
                                    left = 0;
                                }
                                if (top < 0) {
                                    top = 0;
                                }
                                if (right > AppUtils.thumbBitmap.getWidth()) {
                                    right = AppUtils.thumbBitmap.getWidth();
                                }
                                if (bottom > AppUtils.thumbBitmap.getHeight()) {
                                    bottom = AppUtils.thumbBitmap.getHeight();
                                }
                                int width = (int) (right - left);
                                int height = (int) (bottom - top);
                                int x = (int) left;
                                int y = (int) top;
                                // An outline with no width or height falls back to a 10-pixel
                                // side. If createBitmap throws, the uncropped bitmap is saved
                                // instead.
                                if (width <= 0) {
                                    width = 10;
                                }
                                if (height <= 0) {
                                    height = 10;
                                }
                                try {
                                    AppUtils.thumbBitmap = Bitmap.createBitmap(AppUtils.thumbBitmap, x, y, width, height);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Same save steps as the fragment's onResult, but without a catch.
                            // Completion is reported through mHandler rather than runOnUiThread.
                            String largeFolder = FileUtil.getStorageDir(AppUtils.stickerFolder).getPath();
                            String smallFolder = FileUtil.getStorageDir(AppUtils.smallStickerFolder).getPath();
                            String name = "diy_" + System.currentTimeMillis() + ".png";
                            directory = largeFolder + "/" + name;
                            BitmapSaver.saveSticker(smallFolder + "/" + name, directory, AppUtils.thumbBitmap);
                            BitmapSaver.saveAdjustPic(AppUtils.adjustPicName, AppUtils.thumbBitmap);

                            mHandler.sendEmptyMessage(COMPLETE);
                        }
                    }).start();

                }

            }
        });

        btn_cutclear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cutoutLayout.clearDrawing();
            }
        });
        // Only pathClose acts. It moves the user into eraser mode as soon as the outline closes.
        cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
            @Override
            public void pointerMove() {

            }

            @Override
            public void pathClose() {
                clickRub();
            }
        });

        mButtonDiy = findViewById(R.id.button_diy);
        mButtonRub = findViewById(R.id.button_rub);
        mButtonBrush = findViewById(R.id.button_brush);
        mButtonShape = findViewById(R.id.button_shape);

        mButtonDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDiy();
            }
        });

        mButtonRub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRub();
            }
        });

        mButtonBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBrush();
            }
        });

        mButtonShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShape();
            }
        });

    }

    /**
     * Exit confirmation. OK finishes and discards the edits; Cancel only closes the dialog and
     * keeps editing.
     */
    protected void dialogCancel() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.show();
        dialog.setOkButton(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButton(R.string.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void clickBack(){
        // Runs 100 ms later. If showExitDialogIfChanged shows the exit dialog, the activity stays open and the
        // dialog decides.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showExitDialogIfChanged()) {
                    finish();
                }
            }
        },100);
    }

    /**
     * NewDiyBrushActivity reports its saved path under "data". That path replaces directory and
     * the session ends through setDiyResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NewDiyBrushActivity.DIYBRUSH_REQUEST && resultCode == NewDiyBrushActivity.DIYBRUSH_RESULT) {
            directory = data.getStringExtra("data");
            setDiyResult();

        }

    }
    /**
     * Order matters here: the layout is set, then initView runs, then the base bitmap is chosen.
     * Each source ends in initBitmap once cutoutLayout has been laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ds_activity_cutout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        if (StatusBarUtils.shouldPadStatusBar(this)) {
            StatusBarUtils.setStatusBarStyle(this, false, true);
            findViewById(R.id.root).setPadding(0,
                    StatusBarUtils.getStatusBarHeight(this),0,0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // brush guide
        boolean showBrushGuide = (Boolean) RemoteConfigStore.get(this, "makeup_sticker_guide","makeup_guide",Boolean.TRUE);
        // The flag is read with TRUE as the default. Tapping the guide stores FALSE under the same
        // keys, so it stays hidden afterwards.
        brush_guide_rl = findViewById(R.id.brush_guide_rl);
        if (showBrushGuide){
            brush_guide_rl.setVisibility(View.VISIBLE);
            brush_guide_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    brush_guide_rl.setVisibility(View.GONE);
                    RemoteConfigStore.put(NewCutoutActivity.this, "makeup_sticker_guide","makeup_guide",Boolean.FALSE);
                }
            });
        }

        // Get intent, action and MIME type
        Intent intent = this.getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A shared image arrives through ACTION_SEND with an image MIME type and EXTRA_STREAM. Any
        // other launch reads a string "uri" extra.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(NewCutoutActivity.this
                            , R.string.warning_no_image
                            , Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        } else {
            if (intent != null) {
                String uri = intent.getStringExtra("uri");
                if (uri != null) {
                    this.imageUri = Uri.parse(uri);
                }
            }
        }

        initView();
        DebugLog.log("imageUri " + imageUri);
        // DIY_COLLAGE needs AppUtils.watermarkBitmap. Every other type needs imageUri, and the
        // screen closes with a toast when that input is missing.
        String typeStr = getIntent().getStringExtra("type");
        if (DIY.DIY_COLLAGE.name().equals(typeStr)) {
            this.type = DIY.DIY_COLLAGE;
            if (cutoutLayout != null) {
                if (AppUtils.watermarkBitmap != null){
                    oldBit = AppUtils.watermarkBitmap;
                }else {
                    Toast.makeText(NewCutoutActivity.this
                            , R.string.picerrortoast
                            , Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // initBitmap needs the layout's real width and height, so it waits for the first
                // pre-draw. The listener removes itself, so it runs once.
                cutoutLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        cutoutLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        cutoutLayout.initBitmap(oldBit,
                                cutoutLayout.getWidth(),
                                cutoutLayout.getHeight());
                        return true;
                    }
                });
            }
        } else {

            if (imageUri != null){

                // Any type string other than MAGIC, including none, loads the image as DIY.
                if (DIY.MAGIC.name().equals(typeStr)) {
                    this.type = DIY.MAGIC;
                } else {
                    this.type = DIY.DIY;
                }
                int size = 1200;
                BitmapCropHelper.cropAndDeliver(this, imageUri, size, new CropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap cropped) {
                        dismissProcessDialog();

                        // A failed decode closes the screen, so the layout never gets a null base
                        // picture.
                        if (cropped == null) {
                            Toast.makeText(NewCutoutActivity.this
                                    , R.string.picerrortoast
                                    , Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (cutoutLayout != null) {
                            oldBit = cropped;
                            // Posting to the view delays initBitmap to a later message on the
                            // view's queue, so getWidth and getHeight are read then and not during
                            // the callback.
                            cutoutLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    cutoutLayout.initBitmap(oldBit,
                                            cutoutLayout.getWidth(),
                                            cutoutLayout.getHeight());
                                }
                            });

                        }
                    }
                });

            }else {
                Toast.makeText(NewCutoutActivity.this
                        , R.string.picerrortoast
                        , Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

    }

    /**
     * Returns true only when the layout reports unsaved changes and the exit dialog has been
     * shown. Callers must then leave finishing to the dialog.
     */
    private boolean showExitDialogIfChanged() {
        if (cutoutLayout != null && cutoutLayout.hasUnsavedChanges()) {
            dialogCancel();
            return true;
        }
        return false;
    }

    /**
     * DIY returns the path with result code REQUEST_IMG. MAGIC returns the path with RESULT_OK.
     * Every other type returns RESULT_OK with no path.
     */
    private void setDiyResult() {
        if (type == DIY.DIY) {
            Intent intent = new Intent();
            intent.putExtra("data", directory);
            setResult(REQUEST_IMG, intent);
            finish();
        } else if (type == DIY.MAGIC) {
            Intent intent = new Intent();
            intent.putExtra("data", directory);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the cutout layout free what it holds when the screen is destroyed.
        cutoutLayout.release();
        brush_guide_rl.setVisibility(View.GONE);
    }

    /**
     * With unsaved changes, Back opens the exit dialog and returns false without calling super, so
     * the activity stays open. Otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showExitDialogIfChanged()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


}
