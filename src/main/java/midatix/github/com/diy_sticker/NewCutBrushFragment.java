/*
 * Runs a brush editing session over a copy of NewCutoutActivity.oldBit and reports the outcome
 * through a ResultAndErrorListener. It calls onResult with the cropped picture, onCancel for the
 * close button, and onError when there is no picture or the crop fails. onCreateView builds the
 * views, but the brush layout is set up only in a one-shot pre-draw callback, once the edit area
 * has its size. After that, undo, redo, tool choice and size all act on DiyBrushView, and every
 * change to the history refreshes the undo and redo buttons. The static bitmaps and
 * NewDiyBrushActivity.cut are shared with other classes and are reset in onDestroyView.
 */
package midatix.github.com.diy_sticker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.ViewHelper;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.adapter.BrushShapeAdapter;
import midatix.github.com.diy_sticker.brush.BanSeekBar;
import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.view.NewBrushLayout;

/**
 * NewDiyBrushActivity's job inside the cut-out screen: refines the cut-out of
 * NewCutoutActivity.oldBit with the eraser and the brush, and hands the result, cropped to the
 * bounds (left, top, right, bottom) it was opened with, to its listener.
 */
public class NewCutBrushFragment extends Fragment implements DiyBrushView.RepealListener {
    /**
     * The picture at the brush view's size, set by DiyBrushView.prepareBitmaps; the result is
     * painted from it.
     */
    public static Bitmap oldBitmap;
    /**
     * The transparency grid, shown under the eraser's stroke.
     */
    public static Bitmap gridBitmap;

    /**
     * Copied before clamping in deliverResult, so the caller's array is left unchanged; it must
     * hold four values.
     */
    private float[] bounds;
    /**
     * Kept for the deferred setup, which reads it only once the edit area has been measured.
     */
    private boolean eraser;
    private boolean done;
    private ResultAndErrorListener listener;

    private NewBrushLayout brushlayout;
    private DiyBrushView diyBrushView;
    private ImageView baseImage;
    private View brushgo, brushback;
    private LinearLayout rl_show;
    private ImageView round;
    private BrushShapeAdapter brushShapeAdapter;
    /**
     * The private copy of oldBit that initBitmap receives and that toggleGrid shows again.
     */
    private Bitmap bgBitmap;

    /**
     * bounds: left, top, right, bottom of the crop; eraser: start with the eraser, else the brush;
     * done: nothing was cut yet, so the whole picture is the starting cut-out.
     */
    public static NewCutBrushFragment newInstance(float[] bounds, boolean eraser, boolean done, ResultAndErrorListener listener) {
        NewCutBrushFragment fragment = new NewCutBrushFragment();
        fragment.bounds = bounds;
        fragment.eraser = eraser;
        fragment.done = done;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ds_layout_edit_layout, container, false);
        // Without a source picture the listener gets onError and the bare layout is returned;
        // nothing is wired, so the brush fields stay null.
        if (NewCutoutActivity.oldBit == null) {
            listener.onError();
            return root;
        }
        // Works on a mutable ARGB_8888 copy and leaves the shared oldBit as it is.
        bgBitmap = NewCutoutActivity.oldBit.copy(Bitmap.Config.ARGB_8888, true);

        brushlayout = root.findViewById(R.id.brushlayout);
        diyBrushView = brushlayout.getDiyBrushView();
        diyBrushView.setRepeal(this);
        baseImage = brushlayout.getImageView();

        final RelativeLayout rl_edit = root.findViewById(R.id.rl_edit);
        rl_edit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs only once, on the first pre-draw, when rl_edit
                // has its laid-out size.
                rl_edit.getViewTreeObserver().removeOnPreDrawListener(this);
                brushlayout.initBitmap(bgBitmap, rl_edit.getWidth(), rl_edit.getHeight(), done);
                // The transparency grid at the brush view's size, the brush's first layer.
                gridBitmap = diyBrushView.getGridBitmap();
                diyBrushView.setLastBrush(gridBitmap);
                // The starting tool and the button state are applied after initBitmap, so they act
                // on the prepared brush view.
                setEraser(eraser);
                updateUndoRedoButtons();
                // Returning true lets this first frame draw.
                return true;
            }
        });

        brushgo = root.findViewById(R.id.btn_go);
        brushback = root.findViewById(R.id.btn_back);
        brushback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that follow an earlier one too quickly, as AppUtils decides.
                if (!AppUtils.isClickAllowedNow()) {
                    return;
                }
                diyBrushView.undo();
                updateUndoRedoButtons();
            }
        });
        brushgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isClickAllowedNow()) {
                    return;
                }
                diyBrushView.redo();
                updateUndoRedoButtons();
            }
        });
        root.findViewById(R.id.btn_addfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hands no bitmap back; what happens to the fragment is up to the
                // listener.
                listener.onCancel();
            }
        });
        root.findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverResult();
            }
        });

        RecyclerView rec = root.findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        brushShapeAdapter = new BrushShapeAdapter(getContext());
        rec.setAdapter(brushShapeAdapter);
        brushShapeAdapter.setOnItemClickListener(new BrushShapeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // 0 eraser, 1 brush, 2 grid background toggle.
                if (position == 0) {
                    diyBrushView.setEraser(true);
                } else if (position == 1) {
                    diyBrushView.setEraser(false);
                } else if (position == 2) {
                    toggleGrid();
                }
            }
        });

        round = root.findViewById(R.id.show_size_real_time);
        rl_show = root.findViewById(R.id.rl_show);
        final TextView realSize = root.findViewById(R.id.show_size_real_size_tv);
        BanSeekBar seekBar = root.findViewById(R.id.alpharlpicbar);
        seekBar.setLocked(true);
        // The size listener is attached only after this line, so this starting value of 50 is not
        // passed to diyBrushView.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                diyBrushView.setPaintSize(progress);
                rl_show.setVisibility(View.VISIBLE);
                realSize.setText("" + progress);
                changeBrushSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size preview hides 150 ms after the finger lifts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.animateHide(rl_show);
                        rl_show.setVisibility(View.GONE);
                    }
                }, 150);
            }
        });
        return root;
    }

    /**
     * Switches between the eraser and the brush, and marks the tool in the list.
     */
    public void setEraser(boolean eraser) {
        this.eraser = eraser;
        // brushShapeAdapter is created in the same onCreateView pass as diyBrushView, so when the
        // view is non-null both exist; before that, only the field is stored.
        if (diyBrushView != null) {
            diyBrushView.setEraser(eraser);
            // List positions 0 and 1 are the eraser and the brush, matching itemClick.
            brushShapeAdapter.setSelectedIndex(eraser ? 0 : 1);
        }
    }

    /**
     * Paints the result from the picture, crops it to the bounds clamped to the view and hands it
     * on (uncropped when the clamped bounds are empty); a crop outside the result reports an error.
     */
    private void deliverResult() {
        // When oldBitmap is set, it replaces whatever layer the grid toggle left before the result
        // is read; when it is null, the current layer stays.
        if (oldBitmap != null) {
            diyBrushView.setLastBrush(oldBitmap);
        }
        Bitmap res = diyBrushView.getResultBitmap();
        // Clamps a copy of the bounds to the brush view: left and top at least 0, right and bottom
        // at most its width and height. Bounds {-10, 20, 1200, 900} on a 1080 x 1440 view crop at
        // x 0, y 20, 1080 wide and 880 high.
        float[] box = bounds.clone();
        if (box[0] < 0) {
            box[0] = 0;
        }
        if (box[1] < 0) {
            box[1] = 0;
        }
        if (box[2] > diyBrushView.getWidth()) {
            box[2] = diyBrushView.getWidth();
        }
        if (box[3] > diyBrushView.getHeight()) {
            box[3] = diyBrushView.getHeight();
        }
        Bitmap result = res;
        try {
            // An empty or inverted box skips the crop, and the whole result is delivered.
            if ((box[2] - box[0]) > 0 && (box[3] - box[1]) > 0) {
                // The int casts truncate fractional bounds, and createBitmap throws when the box
                // runs past the result's own width or height; that case reaches onError.
                result = Bitmap.createBitmap(res, (int) box[0], (int) box[1], (int) (box[2] - box[0]), (int) (box[3] - box[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
            return;
        }
        listener.onResult(result);
    }

    /**
     * Shows the grid behind the cut-out, or the picture again; the eraser's stroke shows the same.
     */
    private void toggleGrid() {
        // While cut is true, a toggle switches both the base image and the eraser layer to the
        // grid; otherwise it switches back to the copy and oldBitmap. The flag flips afterwards
        // and is set back to true in onDestroyView.
        if (NewDiyBrushActivity.cut) {
            baseImage.setImageBitmap(gridBitmap);
            diyBrushView.setLastBrush(gridBitmap);
        } else {
            baseImage.setImageBitmap(bgBitmap);
            diyBrushView.setLastBrush(oldBitmap);
        }
        NewDiyBrushActivity.cut = !NewDiyBrushActivity.cut;
    }

    @Override
    public void repeal() {
        updateUndoRedoButtons();
    }

    private void updateUndoRedoButtons() {
        boolean canUndo = diyBrushView.canUndo();
        boolean canRedo = diyBrushView.canRedo();
        // Buttons that cannot act stay visible at 10% alpha and stop taking clicks.
        brushback.setClickable(canUndo);
        brushback.setAlpha(canUndo ? 1f : 0.1f);
        brushgo.setClickable(canRedo);
        brushgo.setAlpha(canRedo ? 1f : 0.1f);
    }

    private void changeBrushSize(int progress) {
        // The slider value is divided by the layout's paint ratio to give the preview radius in
        // view pixels, and the int cast truncates. A zero radius becomes 1 so the circle never
        // vanishes, and the view is sized to the diameter: with ratio 0.5, progress 20 gives
        // radius 40 and an 80 x 80 preview.
        int size = (int) (progress / NewBrushLayout.getPaintRatio());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) round.getLayoutParams();
        layoutParams.width = (size == 0 ? 1 : size) * 2;
        layoutParams.height = (size == 0 ? 1 : size) * 2;
        round.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (brushlayout != null) {
            // Skipped only when onCreateView returned before the layout was found.
            brushlayout.release();
        }
        // Resets the shared state for the next session: the grid toggle goes back to its start and
        // the static bitmaps are dropped.
        NewDiyBrushActivity.cut = true;
        gridBitmap = null;
        oldBitmap = null;
    }

    public interface ResultAndErrorListener {
        void onResult(Bitmap result);

        void onCancel();

        void onError();
    }
}
