/*
 * Checks the font and texture resource managers and a few small custom views. Bundled and added
 * fonts merge into one ordered list whose order is stored under "sp_font_sort". A FontRes of
 * ASSERT type loads from the app's files directory. Textures load from assets. Clearing
 * FontManager.instance forces the next getInstance to rebuild from what is stored.
 */
package mobi.alriro.textsticker;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import app.image.*;
import app.shop.*;
import java.io.*;
import midatix.github.com.base_libs.Utils.*;
import mobi.alriro.textsticker.instatetext.edit.*;
import mobi.alriro.textsticker.instatetext.resource.*;
import mobi.alriro.textsticker.instatetext.resource.manager.*;
import mobi.alriro.textsticker.instatetext.textview.*;
import org.junit.*;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

public class FontsAndTexturesTest extends TextTestSupport {

    @Test
    public void fontManagerListsBundledAndAddedFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File added = new File(FileUtil.getStorageDir("/.font/"), "MyHand.ttf");
        copyAsset(context, "text_fonts/Sail.otf", added);

        // Reloaded after the copy so the manager and InstaTextView.getTfList both count the added
        // MyHand among the 21.
        FontManager.reloadTypefaces();
        FontManager fonts = FontManager.getInstance();
        assertEquals(21, fonts.getFontCount());
        assertEquals("Cabin", fonts.getFont(0).getName());
        // getFont(1) carries the added file's path under the name "down", while the sort beans
        // name the same entry MyHand.
        assertEquals("down", fonts.getFont(1).getName());
        assertEquals(added.getAbsolutePath(), fonts.getFont(1).getPath());
        assertEquals(21, InstaTextView.getTfList().size());
        for (Typeface typeface : InstaTextView.getTfList()) assertNotNull(typeface);
        assertEquals("MyHand", fonts.getSortBeans().get(1).getName());
        assertTrue(((String) RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", "")).contains("MyHand"));

        // A saved order is read back as saved, not rebuilt.
        fonts.getSortBeans().get(2).setHidden(true);
        fonts.saveSortBeans();
        FontManager.instance = null;
        assertTrue(FontManager.getInstance().getSortBeans().get(2).isHidden());

        FontRes copied = new FontRes();
        copied.setName("Copied");
        copied.setPath("fonts/Copied.ttf");
        copied.setLoadType(Res.ResType.ASSERT);
        // Returns null while no file exists at the relative path under getFilesDir, and a typeface
        // once the file is copied there.
        assertNull(copied.loadTypeface(context));
        copyAsset(context, "text_fonts/Cabin.ttf", new File(context.getFilesDir(), "fonts/Copied.ttf"));
        assertNotNull(copied.loadTypeface(context));
    }

    @Test
    public void texturesLoadFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        BgTextureManager textures = BgTextureManager.getInstance(context);
        assertEquals(41, textures.getCount());
        TextureRes last = (TextureRes) textures.getItem(40);
        // The last texture's default bitmap and its main bitmap differ in width, 24 against 12, so
        // the two loaders read different images.
        assertEquals(24, last.loadDefaultBitmap().getWidth());
        assertEquals(12, last.loadBitmap().getWidth());
        TxtTextureAdapter adapter = new TxtTextureAdapter(context);
        adapter.setItemSize(30, 36);
        assertEquals(41, adapter.getCount());
        assertNotNull(((ImageView) adapter.getView(5, null, null)).getDrawable());
    }

    @Test
    public void layoutViewsDoWhatTheySay() {
        editor();
        ViewGroup content = screen.findViewById(android.R.id.content);
        FullScreenFrameLayout full = new FullScreenFrameLayout(screen, null);
        content.addView(full, new FrameLayout.LayoutParams(100, 100));
        ShadowSeekBar seekBar = new ShadowSeekBar(screen, null);
        content.addView(seekBar, new FrameLayout.LayoutParams(600, 200));
        NotTextView cutout = new NotTextView(screen, null);
        content.addView(cutout, new FrameLayout.LayoutParams(100, 100));
        layout();
        // Though the view was added 100 wide, after layout its params report 720.
        assertEquals(720, full.getLayoutParams().width);

        TextFixedView text = new TextFixedView(screen);
        TextSource source = new TextSource("Hi", Typeface.DEFAULT, 40);
        text.setTextDrawer(source);
        BackgroundAdapter backgrounds = new BackgroundAdapter(screen, text,
                new int[]{R.color.base_of_color, R.color.edit_color_text_color});
        // Position 1 picks edit_color_text_color and sets a bitmap background; position 0 clears
        // the effect.
        backgrounds.onItemClick(null, null, 1, 1);
        // Filled with edit_color_text_color, #FFC107.
        assertEquals(0xFF, Color.red(((BitmapDrawable) source.getBackgroundEffect().getDrawable()).getBitmap().getPixel(1, 1)));
        backgrounds.onItemClick(null, null, 0, 0);
        assertNull(source.getBackgroundEffect());
        assertNotNull(backgrounds.getView(1, null, content));

        final int[] position = {-1};
        seekBar.setListener(new ShadowSeekBar.onShadowSeekBarListener() {
            @Override
            public void onPositionChanged(int p) {
                position[0] = p;
            }
        });
        // x works out to 3 * 540 / 9 = 180 on the 600-wide bar, and the listener then reports
        // position 3.
        seekBar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3 * (600 - 60) / 9f, 80));
        // The thumb's animation runs on the wall clock, which stands still here: run the
        // listener's task only.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3, position[0]);

        // The source shows over white; no mask has been given to cut out of it.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        cutout.setSrcBitmap(picture);
        assertEquals(Color.RED, draw(cutout).getPixel(40, 10));
    }
}
