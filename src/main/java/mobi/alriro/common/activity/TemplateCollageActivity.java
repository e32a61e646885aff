package mobi.alriro.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.activity.PatternCatalog;
import app.collage.main.ui.ToolKeys;
import app.recycler.ItemClickListener;
import app.ui.toolbar.ToolbarAdapter;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.R;

/**
 * The collage editor: the picture being edited above the bottom toolbar, one tool per part.
 */
public class TemplateCollageActivity extends PatternCatalog implements ItemClickListener {
    /**
     * The toolbar's "new" badge flags are stored per version.
     */
    public static String version = AppUtils.appVersion;

    private final int[] toolIcons = {R.drawable.tool_pro};
    private final String[] toolLabels = {ToolKeys.PRO_TOOL};
    private ToolbarAdapter toolbarAdapter;
    private ImageView collageImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        collageImage = findViewById(R.id.collage_image);
        RecyclerView toolbar = findViewById(R.id.collage_toolbar);
        toolbar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolbarAdapter = new ToolbarAdapter(this, toolIcons, toolLabels, R.drawable.tool_select,
                toolIcons, toolLabels, true, 1);
        toolbarAdapter.setItemClickListener(this);
        toolbarAdapter.setLockIcon(R.drawable.tool_lock);
        toolbar.setAdapter(toolbarAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        String tool = toolLabels[position];
        // A tool's "new" badge is cleared once the tool is opened.
        getSharedPreferences("bottom_" + version, Context.MODE_PRIVATE).edit()
                .putBoolean(tool.toLowerCase() + "_" + version, false).apply();
        if (tool.equals(ToolKeys.PRO_TOOL)) {
            AppUtils.openProPage(this);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
