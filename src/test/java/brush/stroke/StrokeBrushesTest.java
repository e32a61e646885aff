/*
 * Builds each stroke brush from a catalog item or a hand-made option object, draws a horizontal
 * stroke, and samples pixels to check colour, width, gaps and stamping. Most tests use stroke on a
 * single-colour 200 px page, so any pixel that differs from the page colour was painted or cleared
 * by the brush. AppUtils.thumbBitmap is static state that the image brush reads for mosaic and
 * blur, so resetThumb clears it after every test.
 */
package brush.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.brush.catalog.BackBrushes;
import app.brush.catalog.ColorPresets;
import app.brush.catalog.LogoBrushes;
import app.brush.catalog.OverlayColors;
import app.brush.catalog.PaletteColors;
import app.image.Res;
import midatix.github.com.base_libs.Utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each stroke brush, made from its catalog item, strokes y = 100 from x = 20 to 180 on a 200x200
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeBrushesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this, the thumbnail set in the image-brush test would carry over into later tests.
     */
    @After
    public void resetThumb() {
        AppUtils.thumbBitmap = null;
    }

    private static Bitmap page(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Draws from (20,100) to (180,100) in 20 px steps: one moveTo and eight lineTo calls, nine
     * points in all. draw is called once at the end, so brushes that work per segment or per point
     * see every step.
     */
    private static Bitmap stroke(Brush brush, Bitmap bitmap) {
        brush.moveTo(20, 100);
        for (int x = 40; x <= 180; x += 20) {
            brush.lineTo(x, 100);
        }
        brush.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void colorStrokeDrawsASolidRoundStrokeAsWideAsItsSize() throws Exception {
        // The README's example, step by step.
        ColorSource item = ColorPresets.getInstance(context).getItem(0);
        item.setSize(0.05f);
        Brush brush = new ColorStrokeBrush(item);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        brush.moveTo(40, 150);
        brush.lineTo(360, 150);
        brush.draw(new Canvas(bitmap));
        // The bitmap is saved to a PNG and read back so the check covers the saved image. PNG is
        // lossless, so exact colours survive.
        File file = new File(context.getFilesDir(), "stroke.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(Color.parseColor("#202121"), saved.getPixel(200, 150));
        // y = 141 is 9 px above the line, just inside the 10 px half-width.
        assertEquals(Color.parseColor("#202121"), saved.getPixel(200, 141));
        // 20 px wide: 10 px each side; beyond that the page is untouched.
        assertEquals(Color.WHITE, saved.getPixel(200, 162));
        // x = 380 is 20 px past the end at 360, beyond the reach of the stroke's round end.
        assertEquals(Color.WHITE, saved.getPixel(380, 150));
    }

    @Test
    public void dashBrushLeavesGapsSizedByApplyScale() {
        AltColorSource red = PaletteColors.getInstance(context).getItem(3);
        red.setSize(0.05f);
        DashBrush brush = new DashBrush(red, 4);
        brush.applyScale(2f);
        Bitmap bitmap = stroke(brush, page(Color.WHITE));
        // Dash and gap are 4 x 2 x 3 = 24 px: dash 20..44, gap 44..68, dash 68..92.
        assertEquals(Color.parseColor("#ff0033"), bitmap.getPixel(32, 100));
        // x = 56 is mid-gap, while 32 and 80 are mid-dash.
        assertEquals(Color.WHITE, bitmap.getPixel(56, 100));
        assertEquals(Color.parseColor("#ff0033"), bitmap.getPixel(80, 100));
    }

    @Test
    public void blurBrushGlowsInItsColourAroundAWhiteCore() {
        // The cast requires item 1 of OverlayColors to be a PenColorSource.
        PenColorSource red = (PenColorSource) OverlayColors.getInstance(context).getItem(1);
        red.setSize(0.1f);
        Bitmap bitmap = stroke(new BlurBrush(red), page(Color.BLACK));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 100));
        // Past the 20 px stroke the glow fades out in red.
        int glow = bitmap.getPixel(100, 113);
        assertTrue(Color.red(glow) > 40);
        assertTrue(Color.red(glow) > 2 * Color.green(glow));
        // y = 140 is 40 px off the path, where the glow has faded back to the black page.
        assertEquals(Color.BLACK, bitmap.getPixel(100, 140));
    }

    @Test
    public void eraserClearsThePixelsUnderItsStroke() {
        Bitmap bitmap = stroke(new EraserBrush(), page(Color.RED));
        // 0 is fully transparent: the eraser removes pixels rather than painting over them.
        assertEquals(0, bitmap.getPixel(100, 100));
        // 30 px from the path is outside the stroke, so the page colour is kept.
        assertEquals(Color.RED, bitmap.getPixel(100, 130));
    }

    @Test
    public void shaderBrushTilesItsTexture() {
        Bitmap texture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        texture.setPixel(0, 0, Color.RED);
        texture.setPixel(1, 0, Color.BLUE);
        SolidBrushType params = new SolidBrushType();
        params.setSize(0.05f);
        Bitmap bitmap = stroke(new ShaderBrush(params, texture), page(Color.WHITE));
        // The 2 by 1 texture repeats from the canvas origin, so even x is red and odd x is blue,
        // as at 100, 101 and 150.
        assertEquals(Color.RED, bitmap.getPixel(100, 100));
        assertEquals(Color.BLUE, bitmap.getPixel(101, 100));
        assertEquals(Color.RED, bitmap.getPixel(150, 98));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 130));
    }

    @Test
    public void imageBrushTilesItsIconOrMosaicsOrBlursTheThumbnail() {
        BrushOptions back = (BrushOptions) BackBrushes.getInstance(context).getItem(4);
        back.setSize(0.05f);
        // The expected colour is read from the brush's own bitmap, so the check does not depend on
        // what the asset contains.
        int tile = back.loadBitmap().getPixel(10, 10);
        assertEquals(tile, stroke(new ImageBrush(back), page(Color.WHITE)).getPixel(100, 100));

        // A thumbnail whose colour changes with every column.
        Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // The left half is a red ramp of 0 to 99 by column and the right half is white.
                // This gives different block colours and a hard edge at x = 100.
                thumb.setPixel(x, y, x < 100 ? Color.rgb(x, 0, 0) : Color.WHITE);
            }
        }
        AppUtils.thumbBitmap = thumb;
        BrushOptions mosaic = new BrushOptions();
        // Only the icon file name differs between this option and the blur option below; both read
        // AppUtils.thumbBitmap.
        mosaic.setIconFileName("brush/mosaic.webp");
        mosaic.setSize(0.05f);
        Bitmap mosaicked = stroke(new ImageBrush(mosaic), page(Color.BLUE));
        // 200 px becomes 10 blocks of 20 px: one colour per block.
        assertEquals(mosaicked.getPixel(40, 100), mosaicked.getPixel(59, 100));
        // x = 59 and x = 60 straddle a block boundary at 3 x 20 = 60, so their colours differ.
        assertNotEquals(mosaicked.getPixel(59, 100), mosaicked.getPixel(60, 100));

        BrushOptions fuzzy = new BrushOptions();
        fuzzy.setIconFileName("brush/fuzzy.webp");
        fuzzy.setSize(0.05f);
        Bitmap blurred = stroke(new ImageBrush(fuzzy), page(Color.BLUE));
        // The hard edge at x = 100 is blurred: just right of it is no longer white.
        int edge = blurred.getPixel(102, 100);
        // White would have green 255 and the ramp has green 0. A value strictly between the bounds
        // shows that the ramp has bled across the edge into the white side.
        assertTrue(Color.green(edge) > 60 && Color.green(edge) < 230);
        // x = 170 is far enough from the edge to stay pure white.
        assertEquals(Color.WHITE, blurred.getPixel(170, 100));
    }

    @Test
    public void pathImageBrushStampsItsBitmapTurningEachStamp() {
        BitmapSourceBrush source = new BitmapSourceBrush();
        source.setImageType(Res.ResType.ASSERT);
        source.setImageFileName("brush/back/01.webp");
        // The bitmap is loaded before the brush is built from this source.
        source.preloadBitmap();
        // Page 0 is transparent, so any alpha above 0 marks a stamp.
        Bitmap bitmap = stroke(new PathImageBrush(source), page(0));
        // Square stamps 0.15 x 200 = 30 px wide: unturned they reach 15 px from the path;
        // turned ones reach farther, up to 21 px.
        assertTrue(Color.alpha(bitmap.getPixel(100, 100)) > 0);
        // Row 118 is 18 px from the path and can only be reached by a turned stamp; row 123 is
        // past the 21 px maximum.
        assertTrue(inRow(bitmap, 118));
        assertFalse(inRow(bitmap, 123));
    }

    /**
     * True if any pixel anywhere in the row has alpha.
     */
    private static boolean inRow(Bitmap bitmap, int y) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 0) return true;
        }
        return false;
    }

    @Test
    public void bitmapDotBrushColoursSegmentsAndContinuesOnTheNextStroke() {
        Bitmap row = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        row.setPixel(0, 0, Color.RED);
        row.setPixel(1, 0, Color.GREEN);
        row.setPixel(2, 0, Color.BLUE);
        DotBrushType params = new DotBrushType();
        params.setSize(0.05f);
        Bitmap bitmap = page(Color.WHITE);
        // The third argument is the starting index into the row of colours. Each segment takes the
        // next colour: 20 to 80 red, then 80 to 140 green.
        BitmapDotBrush first = new BitmapDotBrush(params, row, 0);
        first.moveTo(20, 50);
        first.lineTo(80, 50);
        first.lineTo(140, 50);
        first.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.GREEN, bitmap.getPixel(110, 50));

        // Passing getLastIndex carries the colour sequence over, so the new stroke starts at blue
        // and wraps back to red after the third colour.
        BitmapDotBrush next = new BitmapDotBrush(params, row, first.getLastIndex());
        next.moveTo(20, 150);
        next.lineTo(80, 150);
        next.lineTo(140, 150);
        next.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 150));
        assertEquals(Color.RED, bitmap.getPixel(110, 150));
    }

    @Test
    public void trailBrushStampsTextureCellsOnlyAtFarEnoughPoints() {
        TexturedBrush texture = (TexturedBrush) LogoBrushes.getInstance(context).getItem(0);
        texture.load(context);
        TrailBrush brush = new TrailBrush(texture, 25);
        // scale 0.2 + 3.6 x 0.25 = 1.1; stamps are 60 x 0.7 x 1.1 = 46 px.
        float far = texture.getScaledWidth() * 0.8f * 1.1f;
        brush.moveTo(30, 100);
        // A point at 0.9 of the spacing is too near and is rejected; one at 3 times the spacing is
        // added.
        assertFalse(brush.addPointIfFar(30 + 0.9f * far, 100, 0));
        assertTrue(brush.addPointIfFar(30 + 3 * far, 100, 0));
        // The bitmap is widened by 3 x far so the far stamp lies inside it.
        Bitmap bitmap = Bitmap.createBitmap(200 + (int) (3 * far), 200, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(bitmap));
        assertTrue(stamped(bitmap, 30, 100));
        assertTrue(stamped(bitmap, (int) (30 + 3 * far), 100));
        // Nothing where the near point would have been stamped.
        assertEquals(0, bitmap.getPixel((int) (30 + 0.9f * far) + 18, 100));
    }

    /**
     * Looks for any non-transparent pixel in the 41 by 41 square around the centre. getPixel
     * throws outside the bitmap, so the caller must keep the square inside it.
     */
    private static boolean stamped(Bitmap bitmap, int cx, int cy) {
        for (int x = cx - 20; x <= cx + 20; x++) {
            for (int y = cy - 20; y <= cy + 20; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) return true;
            }
        }
        return false;
    }
}
