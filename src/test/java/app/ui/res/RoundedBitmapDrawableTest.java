/*
 * Draws RoundedBitmapDrawable into a 40 by 40 bitmap with a 12 px corner radius, then samples a
 * corner and the centre. This is done once for a drawable built from a bitmap and once for one
 * built from a colour. A second test lays out a horizontal list of ColorAdapter swatches with
 * SpaceItemDecoration in the editor's panel. It reads the insets the layout manager recorded,
 * first normally and then with AppUtils.isRunning set.
 */
package app.ui.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.recycler.SpaceItemDecoration;
import app.ui.toolbar.ColorAdapter;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * RoundedBitmapDrawable from a bitmap or a colour, and SpaceItemDecoration's gap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedBitmapDrawableTest {

    /**
     * Bounds and radius are set before drawing. The 12 px radius leaves the corner pixels (0,0)
     * and (39,39) outside the rounded shape, so they stay transparent while the centre takes the
     * fill.
     */
    private static Bitmap draw(RoundedBitmapDrawable drawable) {
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.setCornerRadius(12);
        drawable.draw(new Canvas(out));
        return out;
    }

    @Test
    public void drawsTheBitmapOrColourWithRoundCorners() {
        Bitmap tile = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.RED);
        RoundedBitmapDrawable fromBitmap = new RoundedBitmapDrawable(tile);
        Bitmap out = draw(fromBitmap);
        // The intrinsic width is the source bitmap's 10, not the 40 px bounds the drawable was
        // drawn into.
        assertEquals(10, fromBitmap.getIntrinsicWidth());
        assertEquals(0, out.getPixel(0, 0));
        assertEquals(Color.RED, out.getPixel(20, 20));

        RoundedBitmapDrawable fromColour = new RoundedBitmapDrawable(Color.BLUE);
        out = draw(fromColour);
        // A colour-built drawable reports 40 here, equal to the bounds set in draw.
        assertEquals(40, fromColour.getIntrinsicWidth());
        assertEquals(0, out.getPixel(39, 39));
        assertEquals(Color.BLUE, out.getPixel(20, 20));
    }

    @Test
    public void spaceItemDecorationGapsTheFirstItemOnly() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        RecyclerView list = new RecyclerView(editor);
        list.setLayoutManager(new LinearLayoutManager(editor, RecyclerView.HORIZONTAL, false));
        list.addItemDecoration(new SpaceItemDecoration());
        list.setAdapter(new ColorAdapter(editor));
        editor.showPanel(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // The expected gap is 4 dp rounded half up to px. For example, at density 1, 4 x 1 + 0.5 =
        // 4.5, which truncates to 4.
        int gap = (int) (4 * editor.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(gap, manager.getLeftDecorationWidth(manager.findViewByPosition(0)));
        // Only the first item gets a left inset; every later item is flush.
        assertEquals(0, manager.getLeftDecorationWidth(manager.findViewByPosition(1)));

        // isRunning is a static flag shared by the whole process, so finally resets it for later
        // tests. While it is set, the first item's gap moves from its left side to its right.
        AppUtils.isRunning = true;
        try {
            // Item insets are cached, so invalidating them makes the list ask the decoration again
            // under the new flag.
            list.invalidateItemDecorations();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, manager.getLeftDecorationWidth(manager.findViewByPosition(0)));
            assertEquals(gap, manager.getRightDecorationWidth(manager.findViewByPosition(0)));
        } finally {
            AppUtils.isRunning = false;
        }
    }
}
