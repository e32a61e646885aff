/*
 * Puts a ColorAdapter in a horizontal RecyclerView in the editor's panel and checks the swatch
 * count, the initially selected colour, and which swatch draws the selection ring. ringPixel
 * renders a swatch view into a bitmap and samples near its top edge. A tap must report its index
 * through the listener, set getSelectedColor to COLORS at that index, and move the ring from
 * swatch 0 to the tapped one.
 */
package app.ui.toolbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour bar shown in the editor's panel: swatches, the tap report and the ring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorAdapterTest {
    /**
     * Assigned in the test before ringPixel is used.
     */
    private RecyclerView bar;

    /** The colour at the top of a swatch, where the ring of the selected one is drawn. */
    private int ringPixel(int position) {
        // The swatch must already be laid out with a non-zero size, because Bitmap.createBitmap
        // rejects a zero width or height. That is why ringPixel is only called after the looper
        // has run the layout.
        View swatch = bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.color_swatch);
        Bitmap bitmap = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bitmap));
        // Samples the middle column, one density-scaled px below the top (for example y = 2 at
        // density 2), where only a ring is opaque.
        return bitmap.getPixel(swatch.getWidth() / 2, (int) swatch.getResources().getDisplayMetrics().density);
    }

    @Test
    public void aTapReportsTheIndexAndMovesTheRing() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        bar = new RecyclerView(editor);
        bar.setLayoutManager(new LinearLayoutManager(editor, RecyclerView.HORIZONTAL, false));
        ColorAdapter adapter = new ColorAdapter(editor);
        final List<Integer> taps = new ArrayList<>();
        adapter.setListener(new ColorAdapter.ColorChangeListener() {
            @Override
            public void change(int index) {
                taps.add(index);
            }
        });
        bar.setAdapter(adapter);
        editor.showPanel(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(20, adapter.getItemCount());
        // Swatch 0 starts selected, and its colour is opaque white.
        assertEquals(0xffffffff, adapter.getSelectedColor());
        // Alpha above half means the ring is drawn there; exactly 0 means an unselected swatch
        // draws nothing at that spot.
        assertTrue(Color.alpha(ringPixel(0)) > 128);
        assertEquals(0, Color.alpha(ringPixel(3)));

        bar.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Idling applies whatever update the click posted before the swatches are sampled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[3]", taps.toString());
        assertEquals(ColorAdapter.COLORS[3], adapter.getSelectedColor());
        assertTrue(Color.alpha(ringPixel(3)) > 128);
        assertEquals(0, Color.alpha(ringPixel(0)));
    }
}
