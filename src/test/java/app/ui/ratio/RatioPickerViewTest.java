/*
 * Builds the real TemplateCollageActivity, shows a RatioPickerView in its panel and inspects the
 * RecyclerView inside it. It checks the item count, labels, thumbnail size, item spacing, and
 * which thumbnails carry the selected tint. Thumbnails arrive asynchronously, so waitForThumb
 * keeps advancing the main looper and rendering the thumbnail drawable to read its centre colour.
 * The click listener records each pick and returns a flag the test flips: a refused pick leaves
 * the selection unchanged, and an accepted one moves it.
 */
package app.ui.ratio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage ratio picker shown in the editor's panel: thumbnails, labels, spacing, and a
 * listener that may refuse a pick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatioPickerViewTest {
    /**
     * Expected centre colours of an unselected thumbnail and of the selected one.
     */
    private static final int NORMAL = 0xff9e9e9e;
    private static final int SELECTED = 0xffffc107;
    /**
     * Assigned once the picker is laid out. The helpers below read items from it, so they only
     * work after that point.
     */
    private RecyclerView list;

    /**
     * findViewHolderForAdapterPosition returns null for an item that is not laid out, so positions
     * near the end need a scroll first.
     */
    private View item(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label(int position) {
        return ((TextView) item(position).findViewById(R.id.ratio_label)).getText().toString();
    }

    /** The centre colour of the thumbnail once Glide has delivered the wanted one, or after the tries. */
    private int waitForThumb(int position, int colour, int tries) throws InterruptedException {
        int seen = 0;
        // Stops early once the wanted colour appears. Otherwise it returns the last colour read,
        // or 0 if no drawable ever arrived. This lets a caller use a short try count to show that
        // a colour never appears.
        for (int i = 0; i < tries && seen != colour; i++) {
            // Idling the shadow looper runs posted main-thread work. The real sleep gives work off
            // the main thread time to finish, because the looper does not drive it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            Drawable drawable = ((ImageView) item(position).findViewById(R.id.ratio_thumb)).getDrawable();
            // A missing drawable, or one with no intrinsic size, cannot be rendered into a bitmap,
            // so the loop moves on to the next try.
            if (drawable == null || drawable.getIntrinsicWidth() <= 0) continue;
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            seen = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return seen;
    }

    @Test
    public void showsTheRatiosAndTheListenerMayRefuseAPick() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        RatioPickerView picker = new RatioPickerView(editor, 2, true, true);
        final List<String> asked = new ArrayList<>();
        // A one-element array lets the anonymous listener read a value the test changes later.
        final boolean[] accept = {false};
        picker.setClick(new RatioAdapter.RatioClickListener() {
            @Override
            public boolean onClick(RatioItem item, int position) {
                asked.add(position + " " + item.getRatioX() + ":" + item.getRatioY());
                return accept[0];
            }
        });
        editor.showPanel(picker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list = picker.findViewById(R.id.ratio_list);

        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("1:1", label(0));
        assertEquals("Free", label(1));
        assertEquals("4:5", label(3));
        View thumb = item(3).findViewById(R.id.ratio_thumb);
        // The 4:5 thumbnail is 38 by 48 scaled by AppUtils.sizeScale, truncated to int.
        assertEquals((int) (AppUtils.sizeScale * 38), thumb.getLayoutParams().width);
        assertEquals((int) (AppUtils.sizeScale * 48), thumb.getLayoutParams().height);
        // 16dp before the first item, 8dp on each side between items
        int dp = (int) editor.getResources().getDisplayMetrics().density;
        assertEquals(16 * dp, list.getLayoutManager().getLeftDecorationWidth(item(0)));
        assertEquals(8 * dp, list.getLayoutManager().getLeftDecorationWidth(item(1)));
        // Position 2 starts with the selected tint and position 3 with the normal one. Up to 200
        // tries allow for the asynchronous load.
        assertEquals(SELECTED, waitForThumb(2, SELECTED, 200));
        assertEquals(NORMAL, waitForThumb(3, NORMAL, 200));

        // The listener returns false here, so the pick is refused. Ten tries show that position 3
        // never turns to the selected tint.
        item(3).performClick();
        assertEquals(NORMAL, waitForThumb(3, SELECTED, 10));
        accept[0] = true;
        // This time the pick is accepted: position 3 takes the selected tint and position 2 goes
        // back to normal.
        item(3).performClick();
        assertEquals(SELECTED, waitForThumb(3, SELECTED, 200));
        assertEquals(NORMAL, waitForThumb(2, NORMAL, 200));
        // Both clicks reached the listener whether refused or not, each with the same position and
        // ratio.
        assertEquals("[3 4:5, 3 4:5]", asked.toString());

        // Scrolls so the last two items are bound and their holders can be found.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("A4", label(11));
        assertEquals("A5", label(12));
    }
}
