/*
 * Drives the brush tool through the editor as a user would. It counts the listed brushes, strokes
 * a dashed red brush across a white picture and checks the pixels, then erases the stroke and
 * switches tools. Finally it checks that a downloadable brush appears once its frames are in
 * storage.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.shop.FileUtil;
import mobi.alriro.common.R;
import app.collage.main.ui.ToolKeys;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, so getPixel reads what the brushes drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushToolTest {

    @Test
    public void brushToolStrokesTheChosenBrushOverThePicture() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Idling the main looper runs the posted layout and setup work before the test touches any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        editor.showPicture(picture);

        Tools.click(editor, editor.getString(R.string.brush_tool));
        RecyclerView brushes = (RecyclerView) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        // the 45 downloadable logo brushes are left out while their frames are missing; the eraser last
        assertEquals(4 + 26 + 26 + 27 + 6 + 1, brushes.getAdapter().getItemCount());
        // The fourth palette item: the "B_2" red of PaletteColors, a dashed brush.
        brushes.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        brushes.findViewHolderForAdapterPosition(7).itemView.performClick();

        // The picture is shown fit-centred: map its row y = 50 from x = 10 to 190 onto the layer.
        View layer = editor.findViewById(R.id.brush_layer);
        // Fit-centre maps picture pixels to layer pixels. For a 1000 x 300 layer the scale is
        // min(5, 3) = 3, dx = (1000 - 600) / 2 = 200 and dy = 0.
        float scale = Math.min(layer.getWidth() / 200f, layer.getHeight() / 100f);
        float dx = (layer.getWidth() - 200 * scale) / 2;
        float dy = (layer.getHeight() - 100 * scale) / 2;
        stroke(layer, dx, dy, scale);

        Bitmap drawn = editor.getPicture();
        assertNotEquals(picture, drawn);
        // 6 px strokes, dashed every 18 px: dash 10..28, gap 28..46.
        assertEquals(Color.parseColor("#ff0033"), drawn.getPixel(20, 50));
        // x = 37 falls in the gap, and y = 80 is well off the 6 px stroke. The original bitmap
        // stays white because the editor returns a new one.
        assertEquals(Color.WHITE, drawn.getPixel(37, 50));
        assertEquals(Color.WHITE, drawn.getPixel(20, 80));
        assertEquals(Color.WHITE, picture.getPixel(20, 50));

        // The eraser takes the stroke back, down to the picture the tool opened with.
        int eraser = brushes.getAdapter().getItemCount() - 1;
        brushes.scrollToPosition(eraser);
        shadowOf(Looper.getMainLooper()).idle();
        brushes.findViewHolderForAdapterPosition(eraser).itemView.performClick();
        stroke(layer, dx, dy, scale);
        assertEquals(Color.WHITE, editor.getPicture().getPixel(20, 50));

        // Another tool takes the layer off, so the canvas's touches reach what lies under it.
        Tools.click(editor, ToolKeys.COLOR);
        assertNull(editor.findViewById(R.id.brush_layer));

        // A downloadable brush whose frames are in storage is listed.
        for (int i = 1; i <= 4; i++) {
            // Frames go where downloaded brushes are read from, under /.brush/ in storage. Brush
            // h53 needs four of them, named 53_1.png to 53_4.png.
            File frame = new File(FileUtil.getStorageDir("/.brush/"), "h53/53_" + i + ".png");
            frame.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(frame)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Tools.click(editor, editor.getString(R.string.brush_tool));
        brushes = (RecyclerView) ((FrameLayout) editor.findViewById(R.id.collage_panel)).getChildAt(0);
        // Reopening the tool rebuilds the list, which now has 7 logo brushes and 91 items.
        assertEquals(4 + 26 + 26 + 27 + 7 + 1, brushes.getAdapter().getItemCount());
    }

    /**
     * A finger stroke along the picture's row y = 50 from x = 10 to 190.
     */
    private static void stroke(View layer, float dx, float dy, float scale) {
        // All events share one timestamp. The stroke is a down at x = 10, moves every 10 px from
        // 20 to 190, and an up at 190, each mapped with the same scale and offsets as the picture.
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dx + 10 * scale, dy + 50 * scale, 0));
        for (int x = 20; x <= 190; x += 10) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx + x * scale, dy + 50 * scale, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx + 190 * scale, dy + 50 * scale, 0));
    }
}
