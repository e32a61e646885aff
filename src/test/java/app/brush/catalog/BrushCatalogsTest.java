/*
 * Checks each brush catalog against real pixels. Colour catalogs must stroke their swatch colours,
 * back brushes must tile their asset images, and logo brushes must load bundled or downloaded
 * frames for trails. A textured sheet must split into tinted cells. The helpers draw either a
 * fixed horizontal line or a single trail stamp into a fresh 200 x 200 bitmap, and the tests check
 * what landed.
 */
package app.brush.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.shop.FileUtil;
import brush.stroke.AltColorSource;
import brush.stroke.BlurBrush;
import brush.stroke.Brush;
import brush.stroke.BrushOptions;
import brush.stroke.ColorSource;
import brush.stroke.ColorStrokeBrush;
import brush.stroke.DashBrush;
import brush.stroke.ImageBrush;
import brush.stroke.PenColorSource;
import brush.stroke.TexturedBrush;
import brush.stroke.TrailBrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushCatalogsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap stroke(Brush brush, int background) {
        // The stroke runs along y = 100 from x = 20 to 180, so x = 40 lies well inside it and
        // clear of the ends.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        brush.moveTo(20, 100);
        brush.lineTo(180, 100);
        brush.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void colourCatalogsMakeBrushesStrokingEachSwatchColour() {
        ColorPresets presets = ColorPresets.getInstance(context);
        PaletteColors palette = PaletteColors.getInstance(context);
        OverlayColors overlay = OverlayColors.getInstance(context);
        assertEquals(4, presets.getCount());
        assertEquals(26, palette.getCount());
        assertEquals(26, overlay.getCount());
        for (int i = 0; i < presets.getCount(); i++) {
            ColorSource item = presets.getItem(i);
            item.setSize(0.05f);
            // A white stroke on a white background would pass without drawing anything, so white
            // swatches are stroked on black instead.
            int background = item.getColor() == Color.WHITE ? Color.BLACK : Color.WHITE;
            assertEquals(item.getColor(), stroke(new ColorStrokeBrush(item), background).getPixel(40, 100));
        }
        for (int i = 0; i < palette.getCount(); i++) {
            AltColorSource item = palette.getItem(i);
            item.setSize(0.05f);
            int background = item.getColor() == Color.WHITE ? Color.BLACK : Color.WHITE;
            assertEquals(item.getColor(), stroke(new DashBrush(item, 4), background).getPixel(40, 100));
        }
        // B_n sits at n + 1, after white and black; O_n at n - 1.
        assertEquals(Color.parseColor("#d0d0d0"), palette.getItem(25).getColor());
        assertEquals(palette.getItem(3).getColor(), ((PenColorSource) overlay.getItem(1)).getColor());
        for (int i = 0; i < overlay.getCount(); i++) {
            PenColorSource item = (PenColorSource) overlay.getItem(i);
            item.setSize(0.1f);
            // Each overlay swatch is blurred at size 0.1 on black. The core at the line stays
            // white, and for any non-black swatch a pixel 11 px below the line is lit, which shows
            // the blur spreading colour past the core.
            Bitmap bitmap = stroke(new BlurBrush(item), Color.BLACK);
            assertEquals(Color.WHITE, bitmap.getPixel(40, 100));
            // A black swatch blurred on black leaves nothing to see, so it is left out of the
            // spread check.
            if (item.getColor() != Color.BLACK) assertTrue(bitmap.getPixel(40, 111) != Color.BLACK);
        }
    }

    @Test
    public void backBrushesAreImageBrushesTiledFromTheirAssets() {
        BackBrushes back = BackBrushes.getInstance(context);
        assertEquals(27, back.getCount());
        for (int i = 0; i < back.getCount(); i++) {
            BrushOptions item = (BrushOptions) back.getItem(i);
            // %02d pads the number, so item 0 expects brush/back/01.webp and item 26 expects
            // brush/back/27.webp.
            assertEquals(String.format("brush/back/%02d.webp", i + 1), item.getIconFileName());
            // Every brush takes the size of 01.webp.
            assertEquals(64, item.getWidth());
            assertEquals(64, item.getHeight());
            item.setSize(0.05f);
            int tile = item.loadBitmap().getPixel(32, 32);
            assertEquals(tile, stroke(new ImageBrush(item), Color.WHITE).getPixel(40, 100));
        }
        assertTrue(((BrushOptions) back.getItem(1)).isEnabled());
        assertFalse(((BrushOptions) back.getItem(0)).isEnabled());
    }

    @Test
    public void logoBrushesLoadBundledOrDownloadedFramesForTrails() throws Exception {
        LogoBrushes logos = LogoBrushes.getInstance(context);
        // There are 51 logo brushes: the first 6 are bundled and the other 45 are downloadable,
        // matching the 45 the brush tool leaves out until their frames exist.
        assertEquals(51, logos.getCount());
        for (int i = 0; i < logos.getCount(); i++) {
            TexturedBrush item = (TexturedBrush) logos.getItem(i);
            assertNotNull(item.getName(), item.loadBitmap());
            assertEquals(i >= 6, item.isOnline());
            if (i < 6) {
                // Only bundled brushes are loaded and stamped here, because downloadable ones have
                // no frames in storage yet.
                item.load(context);
                assertTrue(item.getName(), stamped(trail(item)));
            }
        }
        // h4 is downloaded: its four frames are read from storage once they are there.
        TexturedBrush h4 = (TexturedBrush) logos.getItem(6);
        assertEquals("4_1.png", h4.getImageKey());
        assertTrue(h4.isEnabled());
        h4.load(context);
        // h4 is recycled before its files are written and loaded again afterwards, so the second
        // load reads from storage.
        assertFalse(stamped(trail(h4)));
        h4.recycle();
        File dir = new File(FileUtil.getStorageDir("/.brush/"), "h4");
        dir.mkdirs();
        // Plain green 40 px frames make any stamp at the centre read exactly green.
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        for (int i = 1; i <= 4; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "4_" + i + ".png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        h4.load(context);
        Bitmap bitmap = trail(h4);
        assertEquals(Color.GREEN, bitmap.getPixel(100, 100));
        // Deleting the frames and recycling keeps these files and bitmaps from carrying into other
        // tests.
        for (int i = 1; i <= 4; i++) new File(dir, "4_" + i + ".png").delete();
        h4.recycle();
    }

    private static Bitmap trail(TexturedBrush texture) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The trail brush is built with 50 and given a single moveTo at (100, 100) and no lineTo.
        // The tests rely on that alone drawing a stamp.
        TrailBrush brush = new TrailBrush(texture, 50);
        brush.moveTo(100, 100);
        brush.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean stamped(Bitmap bitmap) {
        // Sampling every second pixel in both directions checks 100 x 100 = 10,000 points. Any
        // point with non-zero alpha counts as a stamp.
        for (int x = 0; x < 200; x += 2) {
            for (int y = 0; y < 200; y += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) return true;
            }
        }
        return false;
    }

    @Test
    public void texturedSheetIsSlicedIntoCellsAndTinted() {
        TexturedBrush sheet = new TexturedBrush();
        sheet.setContext(context);
        sheet.addPath("brush/img_01.png");
        sheet.setRows(2);
        sheet.setColumns(2);
        sheet.load(context);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The 64 px white sheet gives four 32 px cells; img_01 is tinted by the stamp's colour.
        sheet.drawBrushStamp(canvas, 50, 50, Color.RED, 3, 0, 0, 1f);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // Red at (35, 35) and clear at (30, 50) put the stamp's left and top edges between 30 and
        // 35. That fits a 32 px cell centred on (50, 50), which spans 34 to 66.
        assertEquals(Color.RED, bitmap.getPixel(35, 35));
        assertEquals(0, bitmap.getPixel(30, 50));
        // A cell past the sheet, or a recycled sheet, stamps nothing.
        sheet.drawBrushStamp(canvas, 150, 150, Color.RED, 4, 0, 0, 1f);
        sheet.recycle();
        sheet.drawBrushStamp(canvas, 150, 50, Color.RED, 0, 0, 0, 1f);
        assertEquals(0, bitmap.getPixel(150, 150));
        assertEquals(0, bitmap.getPixel(150, 50));
    }
}
