package mobi.alriro.common.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.collage.main.ui.ToolKeys;
import app.ui.toolbar.ColorAdapter;
import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's ratio, crop and colour tools, used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class RatioCropColorToolsTest {

    /** Records the crop picks the editor hears. */
    public static class RecordingEditor extends TemplateCollageActivity {
        final List<String> crops = new ArrayList<>();

        @Override
        public void cropPictureToRatio(int ratioX, int ratioY) {
            crops.add(ratioX + ":" + ratioY);
        }
    }

    private RecordingEditor editor = Robolectric.buildActivity(RecordingEditor.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void clickTool(String label) {
        RecyclerView toolbar = editor.findViewById(R.id.collage_toolbar);
        for (int i = 0; i < toolbar.getAdapter().getItemCount(); i++) {
            toolbar.scrollToPosition(i);
            idle();
            View item = toolbar.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tool_label)).getText().toString().equals(label)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tool " + label);
    }

    private RecyclerView panelList() {
        ViewGroup panel = editor.findViewById(R.id.collage_panel);
        View shown = panel.getChildAt(0);
        return shown instanceof RecyclerView ? (RecyclerView) shown : (RecyclerView) shown.findViewById(R.id.ratio_list);
    }

    private void pick(int position) {
        panelList().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void ratioToolGivesTheCanvasThePickedRatio() {
        View canvas = editor.findViewById(R.id.collage_canvas);
        int fullWidth = canvas.getWidth();
        clickTool(ToolKeys.RATIO);
        assertTrue(((ViewGroup) editor.findViewById(R.id.collage_panel)).getChildAt(0) instanceof app.ui.ratio.RatioPickerView);
        pick(2);
        assertEquals(4f / 5f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);

        // another panel resizes the area; the canvas keeps its ratio
        clickTool(ToolKeys.COLOR);
        assertEquals(4f / 5f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);

        clickTool(ToolKeys.RATIO);
        pick(0);
        assertEquals(fullWidth, canvas.getWidth());
    }

    @Test
    public void colourToolFillsTheCanvas() {
        clickTool(ToolKeys.COLOR);
        pick(1);
        assertEquals(ColorAdapter.COLORS[1], ((ColorDrawable) editor.findViewById(R.id.collage_canvas).getBackground()).getColor());
    }

    @Test
    public void cropToolHandsThePickedRatioToTheEditor() {
        clickTool(ToolKeys.CROP);
        assertTrue(((ViewGroup) editor.findViewById(R.id.collage_panel)).getChildAt(0)
                instanceof com.isseiaoki.simplecropview.crop.RatioPickerView);
        pick(2);
        pick(0);
        assertEquals("[4:5, 0:0]", editor.crops.toString());
    }
}
