/*
 * Runs the collage editor screen. onCreate registers each tool as a label, icon and action in
 * three parallel lists, then builds the bottom toolbar from them; a click clears that tool's badge
 * flag and runs its action. The picture sits in collageImage inside the canvas FrameLayout, and
 * stickers, texts and layers are stacked over it with placeOnCanvas, while tool panels replace one
 * another in the panel area. Results come back through onActivityResult, keyed by request code,
 * and through EventBus map events for text stickers, which is why the activity registers in
 * onCreate and unregisters in onDestroy. The canvas ratio is kept as margins inside its parent and
 * applied again whenever the available area changes size.
 */
package mobi.alriro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.brush.BrushTool;
import app.collage.main.ui.ToolKeys;
import app.filter.FilterTool;
import app.pattern.PatternTool;
import app.recycler.ItemClickListener;
import app.ui.ratio.RatioAdapter;
import app.ui.ratio.RatioItem;
import app.ui.ratio.RatioPickerView;
import app.ui.toolbar.ColorAdapter;
import app.ui.toolbar.ToolbarAdapter;
import com.example.module_gallery.GalleryActivity;
import com.example.module_gallery.GalleryFragment;
import com.example.module_gallery.media.MediaItem;
import com.example.module_gallery.media.PickerConfig;
import c.a.a.a.rate.OnFeedbackListener;
import c.a.a.a.rate.RateManager;
import com.example.module_setting.FeedbackActivity;
import com.example.module_setting.SettingActivity;
import com.elnoria.library.activity.AdManagerFragment;
import core.ads.ui.common.AdCommon;
import photo.ads.AdaptiveAdListener;
import photo.ads.AdaptiveAdView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.NewDiystickerActivity;
import mobi.alriro.common.R;
import mobi.alriro.module_bgview.newbgview.BackgroundTool;
import mobi.alriro.newsticker.frame.FrameTool;
import photo.sticker.StickerTool;
import core.app.base.common.pro.billing.ProChecker;
import photo.crop.BitmapCropHelper;
import photo.crop.BitmapUtils;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.AddTextEditAct;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The collage editor: the picture being edited above the bottom toolbar, one tool per part. A
 * tool opens its part; the part's result is applied to the canvas.
 */
public class TemplateCollageActivity extends AdManagerFragment implements ItemClickListener {
    /**
     * The toolbar's "new" badge flags are stored per version.
     */
    public static String version = AppUtils.appVersion;
    /**
     * Request codes tell the results apart in onActivityResult.
     */
    private static final int REQUEST_DIY_STICKER = 7001;

    private static final int REQUEST_GALLERY = 601;

    /**
     * The three lists stay index-aligned: index i is one tool, in toolbar order, and onItemClick
     * looks up both its label and its action by that index.
     */
    private final List<String> toolLabels = new ArrayList<>();
    private final List<Integer> toolIcons = new ArrayList<>();
    private final List<Runnable> toolActions = new ArrayList<>();
    private ToolbarAdapter toolbarAdapter;
    /**
     * Sized by the margins setCanvasRatio sets; every overlay is added to it, above the picture.
     */
    private FrameLayout canvas;
    private ImageView collageImage;
    /**
     * Holds at most one tool panel at a time.
     */
    private FrameLayout panel;
    /**
     * The picture being edited; null until one is picked.
     */
    private Bitmap picture;
    /**
     * The ratio picker's position of the canvas ratio; 0 is the free entry, the whole area.
     */
    private int ratioIndex;
    /**
     * Index into ColorAdapter.COLORS, restored as the selection when the colour bar opens again.
     */
    private int colorIndex;
    /**
     * The canvas ratio; not positive (the free entry) is the whole area.
     */
    private int canvasRatioX = -1;
    private int canvasRatioY = -1;
    /**
     * The text stickers placed from AddTextActivity, by their position.
     */
    private final List<StrokeTextView> textStickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        canvas = findViewById(R.id.collage_canvas);
        collageImage = findViewById(R.id.collage_image);
        panel = findViewById(R.id.collage_panel);
        // A second pass with the same ratio computes the same margins, so the size stops changing
        // and the listener stops posting.
        canvas.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A panel opening or closing resizes the area: the canvas keeps its ratio in it,
                // laid out again after this pass.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                    canvas.post(new Runnable() {
                        @Override
                        public void run() {
                            setCanvasRatio(canvasRatioX, canvasRatioY);
                        }
                    });
            }
        });

        // The picked picture comes back in onActivityResult under REQUEST_GALLERY.
        addTool(getString(R.string.gallery_tool), R.drawable.tool_gallery, () -> {
            // The picked picture replaces the one an open panel (the filter's) works from.
            hidePanel();
            PickerConfig config = new PickerConfig.Builder().setSingleMode(true)
                    .setSelectedItems(new ArrayList<MediaItem>()).build();
            startActivityForResult(new Intent(this, GalleryActivity.class)
                    .putExtra(GalleryFragment.EXTRA_MEDIA_OPTIONS, config), REQUEST_GALLERY);
        });
        // The FilterTool is created once, here, and every click opens that same instance.
        addTool(getString(R.string.filter_tool), R.drawable.tool_filter, new FilterTool(this)::open);
        addTool(ToolKeys.CROP, R.drawable.tool_crop, this::showCropRatioPicker);
        addTool(ToolKeys.RATIO, R.drawable.tool_ratio, this::showRatioPicker);
        addTool(ToolKeys.COLOR, R.drawable.tool_color, this::showColorBar);
        addTool(getString(R.string.background_tool), R.drawable.tool_background, () -> BackgroundTool.open(this));
        addTool(ToolKeys.PATTERN, R.drawable.tool_pattern, () -> PatternTool.open(this));
        addTool(getString(R.string.frame_tool), R.drawable.tool_frame, () -> FrameTool.open(this));
        addTool(getString(R.string.sticker_tool), R.drawable.tool_sticker, () -> StickerTool.open(this));
        // The chosen stickers come back in onActivityResult under REQUEST_DIY_STICKER.
        addTool(getString(R.string.ds_tool_label), R.drawable.tool_diy_sticker,
                () -> startActivityForResult(new Intent(this, NewDiystickerActivity.class), REQUEST_DIY_STICKER));
        // A null content and position -1 mark a new text.
        addTool(ToolKeys.TEXT, R.drawable.tool_text, () -> openTextEntry(null, -1));
        // Placed on the canvas as soon as the screen is built, so anything placed later lies above
        // it; the tool's action only adds text to it.
        final InstaTextView textLayer = new InstaTextView(this);
        placeOnCanvas(textLayer);
        addTool(getString(R.string.text_tool_layer), R.drawable.tool_text_layer, () -> textLayer.addText());
        addTool(getString(R.string.brush_tool), R.drawable.tool_brush, () -> BrushTool.open(this));
        addTool(getString(R.string.tool_shop), R.drawable.tool_shop, () -> AppUtils.openShopActivity(this, 0));
        addTool(getString(R.string.setting_tool), R.drawable.tool_setting, () -> startActivity(new Intent(this, SettingActivity.class)));
        addTool(ToolKeys.PRO_TOOL, R.drawable.tool_pro, () -> AppUtils.openProPage(this));
        EventBus.getDefault().register(this);

        // The toolbar adapter takes a primitive array, so the boxed icon ids are copied over.
        int[] icons = new int[toolIcons.size()];
        for (int i = 0; i < icons.length; i++) icons[i] = toolIcons.get(i);
        String[] labels = toolLabels.toArray(new String[0]);
        RecyclerView toolbar = findViewById(R.id.collage_toolbar);
        toolbar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolbarAdapter = new ToolbarAdapter(this, icons, labels, R.drawable.tool_select, icons, labels, true, 1);
        toolbarAdapter.setItemClickListener(this);
        toolbarAdapter.setLockIcon(R.drawable.tool_lock);
        toolbar.setAdapter(toolbarAdapter);

        // the Edit native ad under the picture; the house ad takes its place when none loads
        final RelativeLayout adContainer = findViewById(R.id.collage_ad_container);
        loadNativeAd(AdCommon.AdPlacement.Edit, adContainer, new AdLoadListener() {
            @Override
            public void loaded(RelativeLayout layout) {
            }

            @Override
            public void loadError() {
                // The fallback view is added only once it has loaded, replacing whatever the
                // container held.
                new AdaptiveAdView(TemplateCollageActivity.this).setAdaptiveAdListener(new AdaptiveAdListener() {
                    @Override
                    public void loadError() {
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
            }
        });

        RateManager.showIfNeeded(this, new OnFeedbackListener() {
            @Override
            public void onFeedback() {
                startActivity(new Intent(TemplateCollageActivity.this, FeedbackActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The last tool, Pro, shows the lock while the user is not pro: a purchase made meanwhile
        // clears it on the way back.
        toolbarAdapter.setLockVisible(!ProChecker.isProUser(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the text entry over the picture: a new text (position -1), or new content for the
     * placed sticker at position.
     */
    private void openTextEntry(String content, int position) {
        Bitmap preview = picture;
        if (preview == null) {
            // Without a picture, the canvas as it looks now is drawn into a snapshot; Math.max
            // keeps the size at least 1, since createBitmap rejects a zero size.
            preview = Bitmap.createBitmap(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()),
                    Bitmap.Config.ARGB_8888);
            canvas.draw(new Canvas(preview));
        }
        // The bitmap is handed over through static fields, and only its size goes in the intent.
        AddTextEditAct.snapBitmap = preview;
        AddTextView.backgroundBitmap = preview;
        Intent intent = new Intent(this, AddTextEditAct.class);
        intent.putExtra("isSnap", false);
        intent.putExtra(AddTextEditAct.EXTRA_EDIT_CONTENT, content);
        intent.putExtra(AddTextEditAct.EXTRA_STICKER_POSITION, position);
        intent.putExtra("width", preview.getWidth());
        intent.putExtra("height", preview.getHeight());
        startActivity(intent);
    }

    /**
     * "refresh_text_bit": the sticker made in AddTextActivity is placed on the picture, where a
     * tap on it opens its text again; "add_text": new content for a placed sticker.
     */
    @Subscribe
    public void onTextEvent(Map<String, Object> event) {
        if ("refresh_text_bit".equals(event.get("type"))) {
            final StrokeTextView sticker = (StrokeTextView) event.get("text_sticker_view");
            if (sticker == null) {
                return;
            }
            // The size is read while the sticker is still laid out in its old parent, and is kept
            // when it moves to the new layer.
            int width = sticker.getWidth();
            int height = sticker.getHeight();
            ((ViewGroup) sticker.getParent()).removeView(sticker);
            // Its position is its index in textStickers, which only grows here, so the "add_text"
            // lookup by position finds the same sticker.
            sticker.position = textStickers.size();
            textStickers.add(sticker);
            sticker.setCallBack(new StrokeTextView.ClickCallBack() {
                @Override
                public void onSelect(StrokeTextView textView) {
                }

                @Override
                public void onUpdate() {
                }

                @Override
                public void onUnselect(StrokeTextView textView) {
                }

                @Override
                public void onEdit(StrokeTextView textView) {
                    openTextEntry(textView.getNormalText(), textView.position);
                }
            });
            // Its place was measured on AddTextView's stage, the picture at stageWidth: the layer
            // lies over the picture as shown here, scaled to it.
            RectF shown = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            if (picture != null) {
                shown.set(0, 0, picture.getWidth(), picture.getHeight());
                // Maps the picture's bounds through the image matrix, giving the rectangle the
                // picture covers on screen.
                collageImage.getImageMatrix().mapRect(shown);
            }
            FrameLayout layer = new FrameLayout(this);
            layer.addView(sticker, new FrameLayout.LayoutParams(width, height));
            layer.setPivotX(0);
            layer.setPivotY(0);
            // The layer scales from its top-left corner, then moves to the picture's corner. With
            // stageWidth 1080 and a picture shown 540 px wide, the scale is 0.5.
            float scale = shown.width() / AddTextView.stageWidth;
            layer.setScaleX(scale);
            layer.setScaleY(scale);
            layer.setTranslationX(shown.left);
            layer.setTranslationY(shown.top);
            placeOnCanvas(layer);
        } else if ("add_text".equals(event.get("type"))) {
            // The position is the one openTextEntry put in the intent for this sticker.
            StrokeTextView sticker = textStickers.get((Integer) event.get(AddTextEditAct.EXTRA_STICKER_POSITION));
            String text = (String) event.get(AddTextEditAct.EXTRA_EDIT_CONTENT);
            // The raw text is kept as typed, and only the shown text is cased.
            sticker.initText = text;
            // shown in the sticker's case, as AddTextActivity shows typed text
            sticker.setNormalText(sticker.caseIndex == 2 ? text.toUpperCase() : sticker.caseIndex == 3
                    ? AddTextActivity.titleCase(text) : sticker.caseIndex == 4 ? text.toLowerCase() : text);
            sticker.setSizeChange(1);
        }
    }

    private void addTool(String label, int icon, Runnable action) {
        toolLabels.add(label);
        toolIcons.add(icon);
        toolActions.add(action);
    }

    @Override
    public void onItemClick(View view, int position) {
        String tool = toolLabels.get(position);
        // A tool's "new" badge is cleared once the tool is opened.
        getSharedPreferences("bottom_" + version, Context.MODE_PRIVATE).edit()
                .putBoolean(tool.toLowerCase() + "_" + version, false).apply();
        // The action runs after the flag is written.
        toolActions.get(position).run();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            List<MediaItem> items = data.getParcelableArrayListExtra(GalleryActivity.EXTRA_RESULT);
            if (items != null && !items.isEmpty()) {
                // The first picked item is cropped to at most the app's maximum bitmap size; a
                // null result changes nothing.
                BitmapCropHelper.cropAndDeliver(this, items.get(0).getUriOrigin(), AppUtils.maxBitmapSize, bitmap -> {
                    if (bitmap != null) showPicture(bitmap);
                });
            }
        }
        // The diy pattern group's picture pick: the picture fills the canvas as a pattern.
        if (requestCode == PatternTool.REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            BitmapCropHelper.cropAndDeliver(this, data.getData(), AppUtils.maxBitmapSize, bitmap -> {
                if (bitmap != null) PatternTool.fill(this, bitmap, Color.BLACK);
            });
        }
        if (requestCode == StickerTool.REQUEST_AD) {
            // The ad result is passed on whatever its code.
            StickerTool.onAdResult(resultCode);
        }
        // The sticker list answers with its "data" list of big sticker paths whatever the result
        // code; closing it sends no data.
        if (requestCode == REQUEST_DIY_STICKER && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            if (paths == null) return;
            for (String path : paths) {
                Bitmap sticker = BitmapFactory.decodeFile(path);
                // A path that does not decode is skipped, and the remaining stickers are still
                // placed.
                if (sticker == null) continue;
                ImageView view = new ImageView(this);
                // Each sticker fills the canvas as its own view, centred and shrunk to fit when
                // larger.
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageBitmap(sticker);
                placeOnCanvas(view);
            }
        }
    }

    /**
     * Shows a new picture being edited.
     */
    public void showPicture(Bitmap bitmap) {
        picture = bitmap;
        collageImage.setImageBitmap(bitmap);
    }

    public Bitmap getPicture() {
        return picture;
    }

    /**
     * Places a view (a sticker, a text, a frame, a drawing layer) over the picture.
     */
    public void placeOnCanvas(View view) {
        // Each view covers the whole canvas, and later views lie above earlier ones.
        canvas.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows a tool's panel above the toolbar, in place of the one shown before.
     */
    public void showPanel(View view) {
        panel.removeAllViews();
        // a tip shown for the panel before goes with it
        View tips = findViewById(R.id.tips_overlay);
        // The tip overlay may sit outside the panel, so it is removed from whatever parent holds
        // it.
        if (tips != null) ((ViewGroup) tips.getParent()).removeView(tips);
        panel.addView(view);
    }

    public void hidePanel() {
        panel.removeAllViews();
    }

    private void showRatioPicker() {
        RatioPickerView picker = new RatioPickerView(this, ratioIndex, false, true);
        picker.setClick(new RatioAdapter.RatioClickListener() {
            @Override
            public boolean onClick(RatioItem item, int position) {
                // Stored so the picker shows this entry selected when it opens again.
                ratioIndex = position;
                setCanvasRatio(item.getRatioX(), item.getRatioY());
                return true;
            }
        });
        showPanel(picker);
    }

    /**
     * Gives the canvas the ratio x:y, as large as fits its area and centred in it; a ratio that
     * is not positive (the free entry, -1:-1) gives it the whole area.
     */
    public void setCanvasRatio(int x, int y) {
        canvasRatioX = x;
        canvasRatioY = y;
        // The canvas must sit in a LinearLayout, since its margins are read and set as
        // LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) canvas.getLayoutParams();
        // The current size plus the margins is the whole area the canvas may use, whatever ratio
        // was set before.
        int areaWidth = canvas.getWidth() + params.leftMargin + params.rightMargin;
        int areaHeight = canvas.getHeight() + params.topMargin + params.bottomMargin;
        int width = areaWidth;
        int height = areaHeight;
        if (x > 0 && y > 0) {
            // Long products keep the comparison from overflowing. In a 1080x1500 area with ratio
            // 1:1, the area is not wider than the ratio, so the height becomes 1080 and the top
            // and bottom margins 210 each.
            if ((long) areaWidth * y > (long) areaHeight * x) width = areaHeight * x / y;
            else height = areaWidth * y / x;
        }
        // Integer halves: an odd leftover loses one pixel, which goes to no margin.
        params.setMargins((areaWidth - width) / 2, (areaHeight - height) / 2,
                (areaWidth - width) / 2, (areaHeight - height) / 2);
        canvas.setLayoutParams(params);
    }

    private void showCropRatioPicker() {
        com.isseiaoki.simplecropview.crop.RatioPickerView picker =
                new com.isseiaoki.simplecropview.crop.RatioPickerView(this, false);
        picker.setSettingItem(new com.isseiaoki.simplecropview.crop.RatioAdapter.ItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // The adapter tags the clicked label with its RatioItem.
                com.isseiaoki.simplecropview.crop.RatioItem item =
                        (com.isseiaoki.simplecropview.crop.RatioItem) view.getTag();
                cropPictureToRatio(item.getRatioX(), item.getRatioY());
            }
        });
        showPanel(picker);
    }

    /**
     * Crops the picture being edited round its centre to ratioX:ratioY, the largest such size
     * inside it (the crop picker's pick; 0:0 is its free entry, which keeps the picture).
     */
    public void cropPictureToRatio(int ratioX, int ratioY) {
        if (picture == null || ratioX <= 0 || ratioY <= 0) return;
        int width = picture.getWidth();
        int height = picture.getHeight();
        // For 4000x3000 at 1:1, the picture is wider than the ratio, so the width becomes 3000 and
        // the crop is 3000x3000.
        if ((long) width * ratioY > (long) height * ratioX) width = height * ratioX / ratioY;
        else height = width * ratioY / ratioX;
        // The cropped bitmap becomes the picture, so later crops start from it.
        showPicture(BitmapUtils.cropCenter(picture, width, height));
    }

    private void showColorBar() {
        RecyclerView bar = new RecyclerView(this);
        bar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ColorAdapter adapter = new ColorAdapter(this);
        adapter.setListener(new ColorAdapter.ColorChangeListener() {
            @Override
            public void change(int index) {
                // Heard before the adapter moves its selection, so the colour is read by index.
                colorIndex = index;
                // The colour shows wherever the canvas is not covered by the picture or its
                // overlays.
                canvas.setBackgroundColor(ColorAdapter.COLORS[index]);
            }
        });
        adapter.setSelectedIndex(colorIndex);
        bar.setAdapter(adapter);
        showPanel(bar);
    }
}
