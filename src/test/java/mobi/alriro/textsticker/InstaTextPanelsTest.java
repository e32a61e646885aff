package mobi.alriro.textsticker;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.TextSource;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.textsticker.instatetext.color.BcColorView;
import mobi.alriro.textsticker.instatetext.color.ChooseColor;
import mobi.alriro.textsticker.instatetext.color.OutlineColor;
import mobi.alriro.textsticker.instatetext.color.SetColorView;
import mobi.alriro.textsticker.instatetext.color.TextColorView;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.edit.EditTextView;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.textview.EditColorView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The edit panel's own controls: palette, opacity, shadow, background, outline, alignment,
 * cancel; and EditColorView's wired galleries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstaTextPanelsTest extends TextTestSupport {

    private InstaTextView layer;

    private EditTextView typed(String text) {
        screen = open(TemplateCollageActivity.class, null);
        layer = find(screen.findViewById(mobi.alriro.common.R.id.collage_canvas), InstaTextView.class);
        layer.addText();
        layout();
        EditTextView edit = layer.getEditTextView();
        edit.getMyet().setText(text);
        edit.findViewById(R.id.etsure).performClick();
        layout();
        return edit;
    }

    @Test
    public void colourPanelsStyleTheText() {
        EditTextView edit = typed("Hi");
        TextSource source = ((TextFixedView) edit.findViewById(R.id.editText1)).getTextDrawer();
        final List<Integer> tabs = new ArrayList<>();
        SetColorView.setChooseColor(new ChooseColor() {
            @Override
            public void selectTab(int tab) {
                tabs.add(tab);
            }
        });

        TextColorView text = find(edit, TextColorView.class);
        select((Gallery) text.findViewById(R.id.text_color_gallery).findViewById(R.id.gallery), 7);
        assertEquals(SysColors.colorAt(7), source.getTextColor());
        assertEquals(7, source.getTextColorIndex());
        ((SeekBar) text.findViewById(R.id.text_alpha)).setProgress(55);
        assertEquals(200, source.getAlpha());
        text.findViewById(R.id.imgr).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(TextSource.ShadowPosition.RIGHT, source.getShadowLayer());
        text.findViewById(R.id.colorfuliv).performClick();

        edit.findViewById(R.id.tvb).performClick();
        layout();
        BcColorView background = find(edit, BcColorView.class);
        select((Gallery) background.findViewById(R.id.bg_color_gallery).findViewById(R.id.gallery), 2);
        assertEquals(SysColors.colorAt(2), ((ColorDrawable) source.getBackgroundEffect().getDrawable()).getColor());
        assertEquals(2, source.getBgColorIndex());
        ((SeekBar) background.findViewById(R.id.bg_alpha)).setProgress(55);
        assertEquals(200, source.getBgAlpha());
        background.findViewById(R.id.noout).performClick();
        assertFalse(source.isBgEnabled());
        background.findViewById(R.id.iv2).performClick();
        assertTrue(source.getTextStyle().isTextureFill());
        background.findViewById(R.id.colorfuliv).performClick();

        OutlineColor outline = find(edit, OutlineColor.class);
        outline.findViewById(R.id.noout).performClick();
        assertTrue(source.isOutlined());
        outline.findViewById(R.id.noout).performClick();
        assertFalse(source.isOutlined());
        outline.findViewById(R.id.colorfuliv).performClick();
        assertEquals(java.util.Arrays.asList(2, 3, 4), tabs);
        SetColorView.setChooseColor(null);

        edit.findViewById(R.id.alignment_left_img).performClick();
        assertEquals(TextSource.Alignment.LEFT, source.getAlignment());
        edit.findViewById(R.id.bottom_key).performClick();
        assertEquals(android.view.View.VISIBLE, edit.getMyet().getVisibility());
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.editText1).getVisibility());
    }

    @Test
    public void cancellingANewTextAddsNothing() {
        EditTextView edit = typed("");
        edit.getMyet().setText("never");
        edit.findViewById(R.id.etcancle).performClick();
        layout();
        assertNull(layer.getEditTextView());
        assertNull(find(layer, TextFixedView.class));
    }

    @Test
    public void editColorViewWiresItsGalleries() {
        screen = open(TemplateCollageActivity.class, null);
        EditColorView colors = new EditColorView(screen, null);
        TextFixedView view = new TextFixedView(screen);
        TextSource source = new TextSource("Hi", Typeface.DEFAULT, 40);
        view.setTextDrawer(source);
        colors.setColorListener(view);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(colors);
        layout();

        select((Gallery) colors.findViewById(R.id.edit_text_color_gallery).findViewById(R.id.gallery), 6);
        assertEquals(SysColors.colorAt(6), source.getTextColor());
        assertEquals(255, source.getAlpha());
        Gallery textures = (Gallery) colors.findViewById(R.id.edit_bg_texture_gallery).findViewById(R.id.gallery);
        select(textures, 2);
        select(textures, 4);
        assertEquals(SysColors.colorCount + 4, source.getBgColorIndex());
        assertEquals(255, source.getBgAlpha());
        assertTrue(source.isBgEnabled());
        colors.findViewById(R.id.rb_1).performClick();
        assertNull(source.getBackgroundEffect());
        assertEquals(-1, source.getBgColorIndex());
        colors.findViewById(R.id.rb_1).performClick();
        assertEquals(SysColors.colorCount + 4, source.getBgColorIndex());
    }
}
