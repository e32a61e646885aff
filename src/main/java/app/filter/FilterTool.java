/*
 * Builds the filter panel around one FilterPipeline. A thumbnail sets the pipeline's base filter,
 * a slider move updates one adjustment filter, and render draws the picture captured at open
 * through the whole filter group into the editor. The pipeline lives as long as the tool, so
 * opening again keeps the chosen filter and adjustments. Each thumbnail has its own
 * PreviewBitmapLoader, and the previous panel's loaders are recycled after the new panel is shown.
 */
package app.filter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.filter.render.OffscreenRender;
import app.filter.res.PreviewBitmapLoader;
import app.image.BitmapCallback;
import app.image.Res;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.view.FilterPreviewView;

/**
 * The editor's filter tool: a panel of filter thumbnails of the picture above the adjustment
 * sliders. A thumbnail, or a slider once let go, renders the picture through the thumbnail's filter
 * and the adjustment chain.
 */
public class FilterTool {
    /**
     * Longest side, in pixels, of the smaller copy open makes for the thumbnails.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * Lowest level, highest level and starting level of each slider, in filter_adjustments order.
     */
    private static final int[][] RANGES = {{-100, 100, 0}, {-100, 100, 0}, {-100, 100, 0},
            {-100, 100, 0}, {0, 360, 0}, {0, 100, 100}, {-100, 100, 0}, {0, 100, 0}};
    /**
     * Index of the highlights slider (case 5 in adjust), the only one whose starting level is 100
     * rather than 0; reset leaves it alone.
     */
    private static final int HIGHLIGHT = 5;

    private final TemplateCollageActivity editor;
    private final FilterPipeline pipeline = new FilterPipeline();
    private final List<PreviewBitmapLoader> loaders = new ArrayList<>();
    /**
     * The panel's SeekBars in label order, so index i matches RANGES[i] and adjust's case i.
     */
    private final List<SeekBar> sliders = new ArrayList<>();
    /**
     * The picture as it was when the tool opened; every filter starts from it.
     */
    private Bitmap original;

    public FilterTool(TemplateCollageActivity editor) {
        this.editor = editor;
    }

    /**
     * Shows the panel over the editor's picture; without a picture there is nothing to filter.
     */
    public void open() {
        if (editor.getPicture() == null) return;
        original = editor.getPicture();
        // The scale never enlarges: 1200x800 gives 0.1 and a 120x80 copy, while 100x50 keeps scale
        // 1. Math.max(1, ...) stops a thin side from rounding to 0, as 3000x10 would (10 x 0.04 =
        // 0.4).
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(original.getWidth(), original.getHeight()));
        FilterPreviewView.sourceBitmap = Bitmap.createScaledBitmap(original,
                Math.max(1, Math.round(original.getWidth() * scale)), Math.max(1, Math.round(original.getHeight() * scale)), true);

        View panel = LayoutInflater.from(editor).inflate(R.layout.filter_panel, null);
        List<PreviewBitmapLoader> previous = new ArrayList<>(loaders);
        loaders.clear();
        LinearLayout thumbs = panel.findViewById(R.id.filter_thumbs);
        for (FilterType type : FilterType.values()) {
            thumbs.addView(thumbnail(type));
        }
        sliders.clear();
        LinearLayout rows = panel.findViewById(R.id.filter_sliders);
        String[] labels = editor.getResources().getStringArray(R.array.filter_adjustments);
        for (int i = 0; i < labels.length; i++) {
            rows.addView(slider(rows, labels[i], i));
        }
        panel.findViewById(R.id.filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pipeline.resetAdjustments();
                for (int i = 0; i < sliders.size(); i++) {
                    // Progress -min puts each slider at level 0 (100 of 200 for -100..100, 0 for
                    // hue). When the position changes, setProgress fires onProgressChanged, which
                    // passes level 0 back through adjust.
                    if (i != HIGHLIGHT) sliders.get(i).setProgress(-RANGES[i][0]);
                }
                render();
            }
        });
        editor.showPanel(panel);
        for (PreviewBitmapLoader loader : previous) loader.recycleBitmaps();
    }

    private View thumbnail(final FilterType type) {
        final ImageView thumb = new ImageView(editor);
        // A 64 dp square with a margin of an eighth of that on each side; at density 2 that is 128
        // px with 16 px margins.
        int size = (int) (64 * AppUtils.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PreviewBitmapLoader loader = new PreviewBitmapLoader();
        loader.setContext(editor);
        loader.setName(type.name());
        loader.setIconType(Res.ResType.FILTERED);
        loader.setFilterType(type);
        loaders.add(loader);
        loader.loadFilteredBitmap(new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                thumb.setImageBitmap(bitmap);
            }
        });
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pipeline.setBaseFilter(GPUFilterFactory.createFilter(editor, type));
                pipeline.setFilterType(type);
                render();
            }
        });
        return thumb;
    }

    private View slider(LinearLayout parent, String label, final int which) {
        View row = LayoutInflater.from(editor).inflate(R.layout.filter_slider, parent, false);
        ((TextView) row.findViewById(R.id.filter_slider_label)).setText(label);
        SeekBar bar = row.findViewById(R.id.filter_slider_bar);
        // setProgress is clamped to max, so max comes first: a -100..100 row gets max 200 and
        // progress 100 (level 0), and hue gets max 360. The listener is attached afterwards, so
        // building a row calls no adjust.
        bar.setMax(RANGES[which][1] - RANGES[which][0]);
        bar.setProgress(RANGES[which][2] - RANGES[which][0]);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // level = progress + min, so progress 150 on -100..100 gives 50. This runs on
                // every change, from the user or from code, while the picture is drawn again only
                // on release.
                adjust(which, progress + RANGES[which][0]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                render();
            }
        });
        sliders.add(bar);
        return row;
    }

    /**
     * Maps a slider index to its adjustment filter. AdjustFilters converts the slider level into
     * each filter's value, hue takes the level as it is, and index 7 or above goes to the
     * vignette.
     */
    private void adjust(int which, float level) {
        switch (which) {
            case 0: pipeline.getBrightnessFilter().setBrightness(AdjustFilters.toBrightness(level)); break;
            case 1: pipeline.getContrastFilter().setContrast(AdjustFilters.toContrast(level)); break;
            case 2: pipeline.getWhiteBalanceFilter().setTemperature(AdjustFilters.toWhiteBalance(level)); break;
            case 3: pipeline.getSaturationFilter().setSaturation(AdjustFilters.toSaturation(level)); break;
            case 4: pipeline.getHueFilter().setHue(level); break;
            case 5: pipeline.getHighlightShadowFilter().setHighlights(AdjustFilters.toHighlights(level)); break;
            case 6: pipeline.getSharpenFilter().setSharpness(AdjustFilters.toSharpness(level)); break;
            default: AdjustFilters.setVignette(pipeline.getVignetteFilter(), level); break;
        }
    }

    private void render() {
        // Always starts from original, so filters are never applied on top of an earlier result.
        editor.showPicture(OffscreenRender.render(editor, original, pipeline.getFilterGroup()));
    }
}
