/*
 * Opens the pattern panel and wires its picks to the collage canvas. The anonymous listener tracks
 * the colour index PatternTabView reports and the last picked path, and fill layers the picked
 * bitmap, tiled, over the resolved colour as the canvas background.
 */
package app.pattern;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import mobi.alriro.common.activity.TemplateCollageActivity;

/**
 * The editor's pattern tool: PatternTabView in the panel. A picked pattern, tiled over its
 * colour, fills the canvas behind the picture; so does the picture picked by the diy group's add
 * button (REQUEST_PICK, over black). The same pattern tapped again changes its colour.
 */
public class PatternTool {

    /**
     * The request code PatternItemView starts the picture pick with.
     */
    public static final int REQUEST_PICK = 10;

    public static PatternTabView open(final TemplateCollageActivity editor) {
        PatternTabView view = new PatternTabView(editor);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                editor.getResources().getDimensionPixelSize(R.dimen.pattern_panel_height)));
        view.setBgclick(new BgClickListener() {
            // Colour index last reported by onIndexChanged; 1 means the pattern's own colour.
            private int index = 1;
            // Path of the previous pick, so a colour index applies only to the same pattern tapped
            // again.
            private String last;

            @Override
            public void onBackgroundChanged(String path, Bitmap bitmap, int color) {
                // Tapped again, the pattern lies over the colour its index names among the colours
                // read from it at the tap before (PatternItemView.autoColors); 1 is its own colour.
                List<Integer> colors = PatternItemView.autoColors;
                if (index > 1 && path.equals(last) && !colors.isEmpty()) {
                    // Index 2 takes the first auto colour; with three colours, index 4 takes the
                    // third and index 5 wraps to the first ((5-2)%3 = 0).
                    color = colors.get((index - 2) % colors.size());
                }
                last = path;
                fill(editor, bitmap, color);
            }

            @Override
            public void onIndexChanged(int index) {
                this.index = index;
            }
        });
        editor.showPanel(view);
        view.show();
        return view;
    }

    public static void fill(Activity editor, Bitmap bitmap, int color) {
        BitmapDrawable tile = new BitmapDrawable(editor.getResources(), bitmap);
        // Repeats the bitmap across both axes at its own size instead of stretching it.
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The colour layer lies under the tile, so it shows through the pattern's transparent
        // pixels.
        editor.findViewById(R.id.collage_canvas)
                .setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(color), tile}));
    }
}
