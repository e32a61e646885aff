/*
 * Drives the editor's ratio, crop and colour tools through the toolbar and their picker panels,
 * then checks the canvas size, its fill colour and the cropped picture. Each test opens the tool
 * with Tools.click, taps a row of the panel's list with pick, and reads the result from the
 * editor's views.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.collage.main.ui.ToolKeys;
import app.ui.toolbar.ColorAdapter;
import mobi.alriro.common.R;
import mobi.alriro.common.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's ratio, crop and colour tools, used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class RatioCropColorToolsTest {

    /**
     * JUnit makes a new instance for every test, so each test gets a freshly set-up editor.
     */
    private TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();

    /**
     * Advances the main looper's clock by 100 ms, which also runs delayed tasks that fall due
     * within that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView panelList() {
        ViewGroup panel = editor.findViewById(R.id.collage_panel);
        View shown = panel.getChildAt(0);
        // The colour panel is itself a RecyclerView; the ratio and crop pickers hold theirs under
        // ratio_list.
        return shown instanceof RecyclerView ? (RecyclerView) shown : (RecyclerView) shown.findViewById(R.id.ratio_list);
    }

    private void pick(int position) {
        // The holder is null if the row is not bound; the small positions used here are in view.
        panelList().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void ratioToolGivesTheCanvasThePickedRatio() {
        View canvas = editor.findViewById(R.id.collage_canvas);
        int fullWidth = canvas.getWidth();
        Tools.click(editor, ToolKeys.RATIO);
        // The canvas ratio tool has its own picker class, distinct from the crop picker checked
        // below.
        assertTrue(((ViewGroup) editor.findViewById(R.id.collage_panel)).getChildAt(0) instanceof app.ui.ratio.RatioPickerView);
        pick(2);
        // Position 2 is expected to give a 4:5 canvas, checked within 0.01.
        assertEquals(4f / 5f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);

        // another panel resizes the area; the canvas keeps its ratio
        Tools.click(editor, ToolKeys.COLOR);
        // Opening the colour panel changes the space available, but the 4:5 shape must hold.
        assertEquals(4f / 5f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);

        Tools.click(editor, ToolKeys.RATIO);
        pick(0);
        // Position 0 returns the canvas to the width it had before any ratio was picked.
        assertEquals(fullWidth, canvas.getWidth());
    }

    @Test
    public void colourToolFillsTheCanvas() {
        Tools.click(editor, ToolKeys.COLOR);
        pick(1);
        // Colour row 1 is expected to fill the canvas with COLORS[1] as a plain ColorDrawable.
        assertEquals(ColorAdapter.COLORS[1], ((ColorDrawable) editor.findViewById(R.id.collage_canvas).getBackground()).getColor());
        // Opened again, the bar marks the canvas's colour.
        Tools.click(editor, ToolKeys.COLOR);
        // The reopened colour list reports the canvas colour as its selection.
        assertEquals(ColorAdapter.COLORS[1], ((ColorAdapter) panelList().getAdapter()).getSelectedColor());
    }

    @Test
    public void cropToolCropsThePictureToThePickedRatio() {
        // Crop ratio 2 keeps the height of 300 and sets the width to 300 * 4 / 5 = 240.
        editor.showPicture(Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888));
        Tools.click(editor, ToolKeys.CROP);
        assertTrue(((ViewGroup) editor.findViewById(R.id.collage_panel)).getChildAt(0)
                instanceof com.isseiaoki.simplecropview.crop.RatioPickerView);
        pick(2);
        assertEquals(240, editor.getPicture().getWidth());
        assertEquals(300, editor.getPicture().getHeight());
        // Free keeps the picture as it is.
        Bitmap cropped = editor.getPicture();
        pick(0);
        // assertSame shows that Free hands back the very same bitmap instance rather than a copy.
        assertSame(cropped, editor.getPicture());
    }
}
