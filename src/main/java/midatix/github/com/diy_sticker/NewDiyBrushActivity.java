/*
 * Lets the user erase or paint over a mutable copy of the cutout bitmap held in
 * NewCutoutActivity.oldBit, then crops the result to the static cutterSize box and saves it as a
 * PNG sticker whose path is returned to the caller. Setup waits for the first pre-draw of rl_edit,
 * so NewBrushLayout gets the measured width and height. DiyBrushView reports edits through the
 * repeal callback, which refreshes the undo and redo buttons. The static cut flag, gridBitmap and
 * oldBitmap together track the transparent-grid toggle, and onDestroy resets all three.
 */
package midatix.github.com.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.ViewHelper;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.adapter.BrushShapeAdapter;
import midatix.github.com.diy_sticker.brush.BanSeekBar;
import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.view.NewBrushLayout;

import app.shop.FileUtil;
import app.base.activity.PatternCatalog;
import com.app.base.lib.bitmap.BitmapSaver;
import photo.editor.common.lib.widget.dialog.ExitDialog;
import util.debug.log.DebugLog;

public class NewDiyBrushActivity extends PatternCatalog implements DiyBrushView.RepealListener {

    /**
     * Both codes are static and non-final; DIYBRUSH_RESULT is the result code set by the confirm
     * handler together with the saved path.
     */
    public static int DIYBRUSH_REQUEST = 1023;
    public static int DIYBRUSH_RESULT = 1024;

    /**
     * The brush view's last-brush bitmap, captured once on the first grid toggle so toggling back
     * can restore it.
     */
    private Bitmap oldBitmap;
    private RelativeLayout rl_edit;
    private DiyBrushView diyBrushView;
    private NewBrushLayout brushlayout;
    private View brushgo, brushback, btn_addok, btn_addfinish;
    public LinearLayout rl_show;
    private BanSeekBar seekBar;
    private Bitmap bgBitmap;
    private String directory;
    /**
     * Gate used by isCanclick; it stays false for 500 ms after an accepted undo or redo tap.
     */
    private boolean canclick = true;
    private RecyclerView rec;
    private BrushShapeAdapter brushShapeAdapter;
    private ImageView round;
    private ImageView baseImage;
    /**
     * Crop box read as left, top, right, bottom in brush-view pixels; it is static and filled
     * outside this class, and the confirm handler clamps it in place.
     */
    public static float[] cutterSize;
    /**
     * Static, so it outlives the activity; true means the next toggle shows the grid, and
     * onDestroy sets it back to true.
     */
    public static boolean cut = true;
    /**
     * Checkerboard the size of the brush view, built lazily on the first toggle and then reused.
     */
    private Bitmap gridBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_layout_edit_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // With no source bitmap there is nothing to edit, so the activity finishes before any view
        // is found; onDestroy then sees brushlayout as null.
        if (NewCutoutActivity.oldBit == null) {
            finish();
            return;
        }
        // Edits go to this ARGB_8888 mutable copy, not to the shared static bitmap.
        bgBitmap = NewCutoutActivity.oldBit.copy(Bitmap.Config.ARGB_8888, true);

        initView();
        initButton();

    }

    private void initButton() {
        btn_addfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 100 ms the screen closes directly when the layout reports no changes;
                // otherwise the exit dialog decides.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!showExitDialogIfChanged()) {
                            finish();
                        }
                    }
                }, 100);
            }
        });
        brushback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo share one 500 ms gate, so a tap on either one blocks both for that
                // time.
                if (!isCanclick()) {
                    return;
                }
                showProcessDialog();
                diyBrushView.undo();
                // After each step the buttons are re-enabled or dimmed from canUndo and canRedo.
                updateUndoRedoButtons();
                dismissProcessDialog();
            }
        });

        brushgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanclick()) {
                    return;
                }
                showProcessDialog();
                diyBrushView.redo();
                updateUndoRedoButtons();
                dismissProcessDialog();
            }
        });

        btn_addok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();

                // The picture the brush view copied at setup is put back before the result is read,
                // so the export does not start from the grid layer.
                diyBrushView.setLastBrush(NewCutBrushFragment.oldBitmap);

                Bitmap res = diyBrushView.getResultBitmap();
                Bitmap result = res;
                // Clamps the box to the brush view; for example {-5, 10, 1200, 900} on a 1080x1920
                // view becomes {0, 10, 1080, 900}, giving a 1080x890 crop.
                if (cutterSize[0] < 0) {
                    cutterSize[0] = 0;
                }
                if (cutterSize[1] < 0) {
                    cutterSize[1] = 0;
                }

                if (cutterSize[2] > diyBrushView.getWidth()) {
                    cutterSize[2] = diyBrushView.getWidth();
                }
                if (cutterSize[3] > diyBrushView.getHeight()) {
                    cutterSize[3] = diyBrushView.getHeight();
                }
                DebugLog.log("minx:" + cutterSize[0]);
                DebugLog.log("minx:" + cutterSize[1]);
                DebugLog.log("minx:" + cutterSize[2]);
                DebugLog.log("minx:" + cutterSize[3]);

                try {
                    // A crop is made only when the box has positive width and height; otherwise
                    // the uncropped result is saved.
                    if ((cutterSize[2] - cutterSize[0]) > 0 && (cutterSize[3] - cutterSize[1]) > 0) {
                        // createBitmap throws when the box reaches past the result bitmap; the
                        // catch shows the load-failure toast and the screen stays open.
                        result = Bitmap.createBitmap(res, (int) cutterSize[0], (int) cutterSize[1], (int) (cutterSize[2] - cutterSize[0]), (int) (cutterSize[3] - cutterSize[1]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProcessDialog();
                    Toast.makeText(NewDiyBrushActivity.this, R.string.imgload_faile, Toast.LENGTH_SHORT).show();
                    return;
                }
                String largeFolder = FileUtil.getStorageDir(AppUtils.stickerFolder).getPath();
                String smallFolder = FileUtil.getStorageDir(AppUtils.smallStickerFolder).getPath();
                // One millisecond-based name is used in both folders, and only the full-size path
                // is kept in directory.
                String name = "diy_" + System.currentTimeMillis() + ".png";
                directory = largeFolder + "/" + name;
                BitmapSaver.saveSticker(smallFolder + "/" + name, directory, result);
                dismissProcessDialog();
                // The extra copy to the cutout folder is skipped when AppUtils.isCrashed is true.
                if (!AppUtils.isCrashed)
                    BitmapSaver.saveToFolder(AppUtils.cutoutFolder, result);

                Intent intent = new Intent();
                // The path goes back under "data"; NewDiystickerActivity reads that extra on its
                // 0x1024 request.
                intent.putExtra("data", directory);
                NewDiyBrushActivity.this.setResult(DIYBRUSH_RESULT, intent);
                finish();
            }
        });
    }

    private void initView() {
        brushlayout = this.findViewById(R.id.brushlayout);
        diyBrushView = brushlayout.getDiyBrushView();
        diyBrushView.setRepeal(this);
        baseImage = brushlayout.getImageView();

        rl_edit = findViewById(R.id.rl_edit);

        // Before layout rl_edit is 0 by 0; the listener removes itself first, so initBitmap runs
        // exactly once with the measured size.
        rl_edit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rl_edit.getViewTreeObserver().removeOnPreDrawListener(this);
                brushlayout.initBitmap(bgBitmap, rl_edit.getWidth(), rl_edit.getHeight(), false);
                return true;
            }
        });


        brushgo = this.findViewById(R.id.btn_go);
        brushback = this.findViewById(R.id.btn_back);
        btn_addok = this.findViewById(R.id.btn_addok);
        btn_addfinish = this.findViewById(R.id.btn_addfinish);

        rec = findViewById(R.id.rec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec.setLayoutManager(linearLayoutManager);
        brushShapeAdapter = new BrushShapeAdapter(this);
        rec.setAdapter(brushShapeAdapter);
        brushShapeAdapter.setOnItemClickListener(new BrushShapeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Position 0 selects the eraser, 1 the brush, 2 toggles the grid; any other
                // position does nothing.
                switch (position) {
                    case 0://橡皮

                        diyBrushView.setEraser(true);

                        break;
                    case 1://画笔
                        diyBrushView.setEraser(false);
                        break;

                    case 2://切换透明格子背景
                        toggleGrid();

                        break;
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            brushgo.setBackgroundResource(R.drawable.ripple_bg);
            brushback.setBackgroundResource(R.drawable.ripple_bg);
            btn_addok.setBackgroundResource(R.drawable.ripple_bg);
            btn_addfinish.setBackgroundResource(R.drawable.ripple_bg);
        }

        round = this.findViewById(R.id.show_size_real_time);
        rl_show = findViewById(R.id.rl_show);

        seekBar = this.findViewById(R.id.alpharlpicbar);
        seekBar.setLocked(true);
        // The listener is not attached yet, so this initial 50 reaches neither setPaintSize nor
        // the size preview.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size preview is hidden 150 ms after the finger is lifted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewHelper.animateHide(rl_show);
                                rl_show.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 150);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change sets the paint size, the numeric label and the preview circle.
                diyBrushView.setPaintSize(progress);
                rl_show.setVisibility(View.VISIBLE);
                TextView realSize = findViewById(R.id.show_size_real_size_tv);
                realSize.setText("" + progress);
                changeBrushSize(progress);

            }
        });
        // Posted to the view's queue, so the screen starts in eraser mode 300 ms after setup.
        diyBrushView.postDelayed(new Runnable() {
            @Override
            public void run() {
                diyBrushView.setEraser(true);
            }
        },300);

    }


    /**
     * Returns true for the first call and closes the gate for 500 ms; any call inside that window
     * returns false.
     */
    private boolean isCanclick() {
        if (canclick) {
            canclick = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the dialog was shown, so callers skip their own finish or back
     * handling.
     */
    private boolean showExitDialogIfChanged() {
        if (brushlayout != null && brushlayout.isModified()) {
            dialogCancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换透明格子背景
     */
    private void toggleGrid() {
        // The original last brush must be captured before the first swap, otherwise oldBitmap
        // would end up pointing at the grid.
        keepOldBitmap();
        prepareGridBitmap();

        // When cut is true, the grid goes into the image view and becomes the brush view's last
        // brush; otherwise bgBitmap and the saved oldBitmap are restored.
        if (cut) {
            baseImage.setImageBitmap(gridBitmap);
            diyBrushView.setLastBrush(gridBitmap);
        } else {
            baseImage.setImageBitmap(bgBitmap);
            diyBrushView.setLastBrush(oldBitmap);
        }
        cut = !cut;

    }

    @Override
    public void repeal() {
        updateUndoRedoButtons();
    }


    private void updateUndoRedoButtons() {
        boolean canUndo = diyBrushView.canUndo();
        boolean canRedo = diyBrushView.canRedo();
        if (canUndo) {
            brushback.setClickable(true);
            brushback.setAlpha(1);
        } else {
            brushback.setClickable(false);
            brushback.setAlpha(0.1f);
        }
        if (canRedo) {
            brushgo.setClickable(true);
            brushgo.setAlpha(1);
        } else {
            brushgo.setClickable(false);
            brushgo.setAlpha(0.1f);
        }

    }

    /**
     * 修改画笔大小
     */
    private void changeBrushSize(final int progress) {
        // The circle diameter is twice the progress divided by the paint ratio, with at least 2
        // px; for example, progress 50 with a ratio of 2.5 gives size 20 and a 40x40 circle.
        int size = (int) (progress / NewBrushLayout.getPaintRatio());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) round.getLayoutParams();
        layoutParams.width = (size == 0 ? 1 : size) * 2;
        layoutParams.height = (size == 0 ? 1 : size) * 2;
        round.setLayoutParams(layoutParams);
    }


    protected void dialogCancel() {
        // No dialog is shown while the activity is already finishing.
        if (!isFinishing()) {
            final ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
            exitDialog.setOkButton(R.string.dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    NewDiyBrushActivity.this.finish();
                }
            });
            exitDialog.setCancelButton(R.string.dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        }
    }

    public void prepareGridBitmap() {
        if (gridBitmap == null) {
            // The bitmap is sized from the brush view's current size, so this must run after
            // layout; the tile repeats in both directions over the whole bitmap.
            gridBitmap = Bitmap.createBitmap(diyBrushView.getWidth(), diyBrushView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gridBitmap);
            Paint paint = new Paint();
            Bitmap tile = BitmapFactory.decodeResource(getResources(), R.drawable.btn_canvas);
            BitmapShader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            canvas.drawPaint(paint);
        }
    }

    public void keepOldBitmap() {
        // Only the first capture is kept, so later toggles cannot overwrite it with the grid.
        if (oldBitmap == null) {
            oldBitmap = diyBrushView.getLastBrush();
        }

    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this, false, true);
        StatusBarUtils.setStatusBarColor(this, R.color.base_of_color);
        int h = StatusBarUtils.getStatusBarHeight(this);
        // Falls back to 42 dp when the status bar height reads as 0.
        if (h == 0) {
            h = AppUtils.dipToPixels(42);
        }
        findViewById(R.id.root_new_brush).setPadding(0, h, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("销毁");
        if (brushlayout != null) {
            brushlayout.release();
        }
        // The static toggle state is reset so the next instance starts by showing the grid.
        cut = true;
        gridBitmap = null;
        oldBitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the exit dialog was shown; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && showExitDialogIfChanged()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
