package mobi.alriro.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.image.Res;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.TextSource;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.textsticker.instatetext.edit.BackgroundAdapter;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.resource.FontRes;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;
import mobi.alriro.textsticker.instatetext.resource.manager.BgTextureManager;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.instatetext.textview.FullScreenFrameLayout;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.instatetext.textview.ShadowSeekBar;
import mobi.alriro.textsticker.instatetext.textview.TxtTextureAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FontsAndTexturesTest extends TextTestSupport {

    static void copyAsset(Context context, String asset, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    @Test
    public void fontManagerListsBundledAndAddedFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File added = new File(FileUtil.getStorageDir("/.font/"), "MyHand.ttf");
        copyAsset(context, "text_fonts/Sail.otf", added);

        FontManager.reloadTypefaces();
        FontManager fonts = FontManager.getInstance();
        assertEquals(21, fonts.getFontCount());
        assertEquals("Cabin", fonts.getFont(0).getName());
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
        assertEquals(24, last.loadDefaultBitmap().getWidth());
        assertEquals(12, last.loadBitmap().getWidth());
        TxtTextureAdapter adapter = new TxtTextureAdapter(context);
        adapter.setItemSize(30, 36);
        assertEquals(41, adapter.getCount());
        assertNotNull(((ImageView) adapter.getView(5, null, null)).getDrawable());
    }

    @Test
    public void layoutViewsDoWhatTheySay() {
        screen = open(TemplateCollageActivity.class, null);
        ViewGroup content = screen.findViewById(android.R.id.content);
        FullScreenFrameLayout full = new FullScreenFrameLayout(screen, null);
        content.addView(full, new FrameLayout.LayoutParams(100, 100));
        ShadowSeekBar seekBar = new ShadowSeekBar(screen, null);
        content.addView(seekBar, new FrameLayout.LayoutParams(600, 200));
        layout();
        assertEquals(720, full.getLayoutParams().width);

        TextFixedView text = new TextFixedView(screen);
        TextSource source = new TextSource("Hi", Typeface.DEFAULT, 40);
        text.setTextDrawer(source);
        BackgroundAdapter backgrounds = new BackgroundAdapter(screen, text,
                new int[]{R.color.base_of_color, R.color.edit_color_text_color});
        backgrounds.onItemClick(null, null, 1, 1);
        Bitmap filled = ((BitmapDrawable) source.getBackgroundEffect().getDrawable()).getBitmap();
        int expected = screen.getResources().getColor(R.color.edit_color_text_color);
        // An RGB_565 fill keeps 5 or 6 bits per channel.
        assertEquals(android.graphics.Color.red(expected), android.graphics.Color.red(filled.getPixel(1, 1)), 8);
        assertEquals(android.graphics.Color.green(expected), android.graphics.Color.green(filled.getPixel(1, 1)), 8);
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
        float step = (600 - 60) / 9f;
        long now = SystemClock.uptimeMillis();
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 3 * step, 80, 0));
        // The thumb's animation runs on the wall clock, which stands still here: run the
        // listener's task only.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3, position[0]);
    }
}
