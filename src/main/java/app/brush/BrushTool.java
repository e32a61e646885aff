/*
 * Runs the editor's drawing tool from opening to the last stroke. open builds the item list from
 * the five catalogs plus an eraser. show then places a drawing layer on the editor's canvas and
 * puts a horizontal list of brush icons in its panel. Tapping an icon only changes chosen; the
 * next finger-down on the layer turns chosen into a new Brush through makeBrush, and each move
 * adds a point and redraws. The layer is removed when the list leaves the window.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.brush.catalog.BackBrushes;
import app.brush.catalog.ColorPresets;
import app.brush.catalog.LogoBrushes;
import app.brush.catalog.OverlayColors;
import app.brush.catalog.PaletteColors;
import app.image.Res;
import app.image.ResProvider;
import app.shop.FileUtil;
import brush.stroke.AltColorSource;
import brush.stroke.BlurBrush;
import brush.stroke.Brush;
import brush.stroke.BrushOptions;
import brush.stroke.BrushParams;
import brush.stroke.ColorSource;
import brush.stroke.ColorStrokeBrush;
import brush.stroke.DashBrush;
import brush.stroke.EraserBrush;
import brush.stroke.ImageBrush;
import brush.stroke.PenColorSource;
import brush.stroke.TexturedBrush;
import brush.stroke.TrailBrush;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

/**
 * The editor's brush tool: a panel lists the catalogs' brushes and an eraser, and a drawing layer
 * over the picture feeds the finger's points to the chosen one. The strokes, over a copy of the
 * picture the tool opened with, are what the editor then shows as its picture.
 */
public class BrushTool {

    /**
     * Stroke width as a fraction of the picture width.
     */
    static final float BRUSH_SIZE = 0.03f;

    /**
     * Stamp scale of the textured brushes on TrailBrush's 0..100 range.
     */
    static final float TRAIL_SCALE = 50f;

    /**
     * Finger points closer than this many screen pixels to the last one are skipped.
     */
    static final float TOUCH_STEP = 4f;

    private final TemplateCollageActivity editor;
    /**
     * Holds the catalog items in catalog order, with the eraser last; the adapter shows them in
     * this order.
     */
    private final List<BrushParams> items = new ArrayList<>();
    /**
     * The list's eraser: it takes back what the tool drew since it opened.
     */
    private final BrushParams eraser = new BrushParams();
    /**
     * Holds the item the next stroke will use. It is read only at finger-down, so a tap during a
     * stroke affects the stroke after it.
     */
    private BrushParams chosen;

    public static void open(TemplateCollageActivity editor) {
        new BrushTool(editor).show();
    }

    private BrushTool(TemplateCollageActivity editor) {
        this.editor = editor;
        Context context = editor.getApplicationContext();
        addAll(ColorPresets.getInstance(context));
        addAll(PaletteColors.getInstance(context));
        addAll(OverlayColors.getInstance(context));
        addAll(BackBrushes.getInstance(context));
        addAll(LogoBrushes.getInstance(context));
        eraser.setName("Eraser");
        eraser.setIconType(Res.ResType.ASSERT);
        eraser.setIconFileName("brush/eraser.png");
        items.add(eraser);
        // The eraser is always added, so the list is never empty and get(0) succeeds; if every
        // catalog is empty, the eraser is the starting choice.
        chosen = items.get(0);
    }

    private void addAll(ResProvider provider) {
        for (int i = 0; i < provider.getCount(); i++) {
            // Every catalog item is taken as BrushParams. The TexturedBrush cast in the test below
            // is reached only for online items, because the || stops at a local one.
            BrushParams item = (BrushParams) provider.getItem(i);
            // A downloadable brush is listed once its first frame (its image key) is in storage.
            if (!item.isOnline() || new File(FileUtil.getStorageDir("/.brush/"),
                    item.getName() + File.separator + ((TexturedBrush) item).getImageKey()).exists()) {
                items.add(item);
            }
        }
    }

    private void show() {
        final DrawingLayer layer = new DrawingLayer(editor);
        layer.setId(R.id.brush_layer);
        editor.placeOnCanvas(layer);

        RecyclerView list = new RecyclerView(editor);
        list.setLayoutManager(new LinearLayoutManager(editor, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new BrushAdapter());
        // The layer takes the canvas's touches only while the brush list is shown.
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });
        editor.showPanel(list);
    }

    /**
     * Makes the brush the params' type belongs to, for a picture of the given width.
     */
    private Brush makeBrush(BrushParams params, int pictureWidth) {
        // The size is written into the shared params object before every stroke, so every brush
        // type reads the same fraction.
        params.setSize(BRUSH_SIZE);
        if (params == eraser) {
            return new EraserBrush();
        } else if (params instanceof ColorSource) {
            return new ColorStrokeBrush(params);
        } else if (params instanceof AltColorSource) {
            // Dashes and gaps three stroke widths long, at the picture's own scale.
            DashBrush brush = new DashBrush(params, Math.round(pictureWidth * BRUSH_SIZE));
            brush.applyScale(1f);
            return brush;
        } else if (params instanceof PenColorSource) {
            return new BlurBrush(params);
        } else if (params instanceof BrushOptions) {
            return new ImageBrush(params);
        } else {
            ((TexturedBrush) params).load(editor);
            // Every other item lands here as a TexturedBrush, whose images load again on each
            // stroke before the TrailBrush is built.
            return new TrailBrush(params, TRAIL_SCALE);
        }
    }

    private class BrushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView icon = new ImageView(editor);
            // Icons are 48 dp squares, and the margin is an eighth of that: 6 dp on each side.
            int side = DisplayUtils.dp2px(editor, 48);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(side, side);
            lp.setMargins(side / 8, side / 8, side / 8, side / 8);
            icon.setLayoutParams(lp);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
            // icon.
            return new RecyclerView.ViewHolder(icon) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BrushParams item = items.get(position);
            ImageView icon = (ImageView) holder.itemView;
            // Colour items show a flat swatch of their colour; every other item shows its own
            // bitmap.
            if (item instanceof ColorSource) {
                icon.setImageDrawable(new ColorDrawable(((ColorSource) item).getColor()));
            } else if (item instanceof AltColorSource) {
                icon.setImageDrawable(new ColorDrawable(((AltColorSource) item).getColor()));
            } else if (item instanceof PenColorSource) {
                icon.setImageDrawable(new ColorDrawable(((PenColorSource) item).getColor()));
            } else {
                icon.setImageBitmap(item.loadBitmap());
            }
            icon.setContentDescription(item.getName());
            // Each bind sets a new listener that captures this position's item, so a recycled icon
            // selects what it now shows.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosen = item;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Lies over the picture (shown fit-centred) and turns the finger's points into picture points.
     * The strokes lie on their own bitmap over the picture the tool opened with.
     */
    private class DrawingLayer extends View {
        /**
         * The picture the strokes lie over. It is fetched once, at the first touch, and kept for
         * the life of the layer.
         */
        private Bitmap base;
        private Bitmap strokes;
        /**
         * An immutable snapshot of strokes taken at finger-down; each redraw starts from it, so
         * the current stroke is never drawn over its own earlier frames.
         */
        private Bitmap before;
        /**
         * A mutable copy of base that receives base plus strokes and is handed to the editor.
         */
        private Bitmap work;
        private Brush brush;
        private float scale;
        private float dx;
        private float dy;

        DrawingLayer(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The picture is fetched only on the first stroke, so later strokes keep
                    // drawing over the picture the tool opened with.
                    if (base == null) {
                        base = editor.getPicture();
                        if (base == null) {
                            // With no picture, a white bitmap the size of the layer is drawn on
                            // instead; this needs the layer to be laid out already.
                            base = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                            base.eraseColor(Color.WHITE);
                        }
                        strokes = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    before = strokes.copy(Bitmap.Config.ARGB_8888, false);
                    work = base.copy(Bitmap.Config.ARGB_8888, true);
                    // Worked example: a 1080×1500 layer over a 2000×1000 picture gives scale =
                    // min(0.54, 1.5) = 0.54, dx = 0 and dy = (1500 − 540) / 2 = 480, so a touch at
                    // (540, 750) lands on picture point (1000, 500).
                    scale = Math.min(getWidth() / (float) base.getWidth(), getHeight() / (float) base.getHeight());
                    dx = (getWidth() - base.getWidth() * scale) / 2;
                    dy = (getHeight() - base.getHeight() * scale) / 2;
                    brush = makeBrush(chosen, base.getWidth());
                    brush.moveTo((event.getX() - dx) / scale, (event.getY() - dy) / scale);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no stroke, such as one after another action ended it, is
                    // consumed and ignored.
                    if (brush == null) {
                        return true;
                    }
                    // The step is converted to picture pixels: at scale 0.54, the 4-pixel screen
                    // threshold becomes about 7.4.
                    brush.addPointIfFar((event.getX() - dx) / scale, (event.getY() - dy) / scale, TOUCH_STEP / scale);
                    break;
                default:
                    // Up, cancel and any other action end the stroke. No redraw is needed, because
                    // the last down or move already drew it.
                    brush = null;
                    return true;
            }
            // The whole stroke is drawn again over the strokes before it each time, and the strokes
            // over the untouched picture.
            Canvas layer = new Canvas(strokes);
            // The clear comes first because strokes is rebuilt from the snapshot; without it, the
            // earlier frames of this stroke would stay underneath.
            layer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            layer.drawBitmap(before, 0, 0, null);
            brush.draw(layer);
            Canvas canvas = new Canvas(work);
            // work is rebuilt from base each time, so pixels removed from strokes show the picture
            // again.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(base, 0, 0, null);
            canvas.drawBitmap(strokes, 0, 0, null);
            editor.showPicture(work);
            return true;
        }
    }
}
