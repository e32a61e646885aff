package mobi.alriro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.activity.PatternCatalog;
import app.collage.main.ui.ToolKeys;
import app.recycler.ItemClickListener;
import app.ui.toolbar.ToolbarAdapter;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.R;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.AddTextEditAct;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The collage editor: the picture being edited above the bottom toolbar, one tool per part. A
 * tool opens its part; the part's result is applied to the canvas.
 */
public class TemplateCollageActivity extends PatternCatalog implements ItemClickListener {
    /**
     * The toolbar's "new" badge flags are stored per version.
     */
    public static String version = AppUtils.appVersion;

    private final List<String> toolLabels = new ArrayList<>();
    private final List<Integer> toolIcons = new ArrayList<>();
    private final List<Runnable> toolActions = new ArrayList<>();
    private ToolbarAdapter toolbarAdapter;
    private FrameLayout canvas;
    private ImageView collageImage;
    private FrameLayout panel;
    /**
     * The picture being edited; null until one is picked.
     */
    private Bitmap picture;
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

        addTool(ToolKeys.PRO_TOOL, R.drawable.tool_pro, () -> AppUtils.openProPage(this));
        addTool(ToolKeys.TEXT, R.drawable.tool_text, () -> openTextEntry(null, -1));
        final InstaTextView textLayer = new InstaTextView(this);
        placeOnCanvas(textLayer);
        addTool(getString(R.string.text_tool_layer), R.drawable.tool_text_layer, () -> textLayer.addText());
        EventBus.getDefault().register(this);

        int[] icons = new int[toolIcons.size()];
        for (int i = 0; i < icons.length; i++) icons[i] = toolIcons.get(i);
        String[] labels = toolLabels.toArray(new String[0]);
        RecyclerView toolbar = findViewById(R.id.collage_toolbar);
        toolbar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolbarAdapter = new ToolbarAdapter(this, icons, labels, R.drawable.tool_select, icons, labels, true, 1);
        toolbarAdapter.setItemClickListener(this);
        toolbarAdapter.setLockIcon(R.drawable.tool_lock);
        toolbar.setAdapter(toolbarAdapter);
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
            preview = Bitmap.createBitmap(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()),
                    Bitmap.Config.ARGB_8888);
            canvas.draw(new Canvas(preview));
        }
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
            int width = sticker.getWidth();
            int height = sticker.getHeight();
            ((ViewGroup) sticker.getParent()).removeView(sticker);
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
            FrameLayout layer = new FrameLayout(this);
            layer.addView(sticker, new FrameLayout.LayoutParams(width, height));
            placeOnCanvas(layer);
        } else if ("add_text".equals(event.get("type"))) {
            StrokeTextView sticker = textStickers.get((Integer) event.get(AddTextEditAct.EXTRA_STICKER_POSITION));
            String text = (String) event.get(AddTextEditAct.EXTRA_EDIT_CONTENT);
            sticker.initText = text;
            sticker.setNormalText(text);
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
        toolActions.get(position).run();
    }

    @Override
    public void onItemLongClick(View view, int position) {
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
        canvas.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows a tool's panel above the toolbar, in place of the one shown before.
     */
    public void showPanel(View view) {
        panel.removeAllViews();
        panel.addView(view);
    }

    public void hidePanel() {
        panel.removeAllViews();
    }
}
