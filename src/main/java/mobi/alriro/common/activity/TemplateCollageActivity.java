package mobi.alriro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.collage.main.ui.ToolKeys;
import app.recycler.ItemClickListener;
import app.ui.toolbar.ToolbarAdapter;
import c.a.a.a.rate.OnFeedbackListener;
import c.a.a.a.rate.RateManager;
import com.example.module_setting.FeedbackActivity;
import com.example.module_setting.SettingActivity;
import com.elnoria.library.activity.AdManagerFragment;
import core.ads.ui.common.AdCommon;
import photo.ads.AdaptiveAdListener;
import photo.ads.AdaptiveAdView;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.R;

/**
 * The collage editor: the picture being edited above the bottom toolbar, one tool per part. A
 * tool opens its part; the part's result is applied to the canvas.
 */
public class TemplateCollageActivity extends AdManagerFragment implements ItemClickListener {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        canvas = findViewById(R.id.collage_canvas);
        collageImage = findViewById(R.id.collage_image);
        panel = findViewById(R.id.collage_panel);

        addTool(ToolKeys.PRO_TOOL, R.drawable.tool_pro, () -> AppUtils.openProPage(this));
        addTool("Settings", R.drawable.tool_setting, () -> startActivity(new Intent(this, SettingActivity.class)));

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
