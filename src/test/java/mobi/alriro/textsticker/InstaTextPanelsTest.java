/*
 * Tests the text edit panel's controls one at a time. Each colour panel's galleries, alpha seek
 * bars and toggles write straight into the TextSource that the panel's TextFixedView draws. Cancel
 * discards a new text. A bare EditTextView or EditColorView can be used without a layer. typed
 * adds a text to the collage canvas layer, types and confirms it, and keeps the layer in a field
 * for the cancel check.
 */
package mobi.alriro.textsticker;

import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.time.*;
import java.util.*;
import midatix.github.com.base_libs.Utils.*;
import mobi.alriro.textsticker.instatetext.color.*;
import mobi.alriro.textsticker.instatetext.colorview.*;
import mobi.alriro.textsticker.instatetext.edit.*;
import mobi.alriro.textsticker.instatetext.textview.*;
import org.junit.*;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

/**
 * The edit panel's own controls, and EditColorView's wired galleries.
 */
public class InstaTextPanelsTest extends TextTestSupport {

    private InstaTextView layer;

    /**
     * Calls editor() each time, so every test that uses it starts from a fresh collage screen.
     */
    private EditTextView typed(String text) {
        layer = find(editor().findViewById(mobi.alriro.common.R.id.collage_canvas), InstaTextView.class);
        layer.addText();
        layout();
        EditTextView edit = layer.getEditTextView();
        edit.getEditText().setText(text);
        click(edit, R.id.etsure);
        layout();
        return edit;
    }

    @Test
    public void colourPanelsStyleTheText() {
        EditTextView edit = typed("Hi");
        TextSource source = ((TextFixedView) edit.findViewById(R.id.editText1)).getTextDrawer();
        final List<Integer> tabs = new ArrayList<>();
        // The chooser is static, so it is reset to null before the test ends. Each panel's
        // colorfuliv asks for a tab: text 2, background 3, outline 4.
        SetColorView.setChooseColor(new ChooseColor() {
            @Override
            public void selectTab(int tab) {
                tabs.add(tab);
            }
        });

        TextColorView text = find(edit, TextColorView.class);
        select(gallery(text, R.id.text_color_gallery), 7);
        assertEquals(SysColors.colorAt(7), source.getTextColor());
        assertEquals(7, source.getTextColorIndex());
        ((SeekBar) text.findViewById(R.id.text_alpha)).setProgress(55);
        // A seek progress of 55 gives an alpha of 200; the background bar below maps the same way.
        assertEquals(200, source.getAlpha());
        click(text, R.id.imgr);
        // The shadow side is read only after the main looper has run 150 ms of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(TextSource.ShadowPosition.RIGHT, source.getShadowLayer());
        click(text, R.id.colorfuliv);
        // After colorfuliv, the middle row of the colour gallery's pointer must hold at least one
        // 0xFFFFC107 pixel.
        Bitmap pointer = draw(text.findViewById(R.id.text_color_gallery).findViewById(R.id.pointer));
        int amber = 0;
        for (int x = 0; x < pointer.getWidth(); x++) if (pointer.getPixel(x, pointer.getHeight() / 2) == 0xFFFFC107) amber++;
        assertTrue(amber > 0);

        click(edit, R.id.tvb);
        layout();
        BcColorView background = find(edit, BcColorView.class);
        select(gallery(background, R.id.bg_color_gallery), 2);
        assertEquals(SysColors.colorAt(2), ((ColorDrawable) source.getBackgroundEffect().getDrawable()).getColor());
        assertEquals(2, source.getBgColorIndex());
        ((SeekBar) background.findViewById(R.id.bg_alpha)).setProgress(55);
        assertEquals(200, source.getBgAlpha());
        // noout switches the background off, and iv2 turns texture fill on in the text style.
        click(background, R.id.noout);
        assertFalse(source.isBgEnabled());
        click(background, R.id.iv2);
        assertTrue(source.getTextStyle().isTextureFill());
        click(background, R.id.colorfuliv);

        OutlineColor outline = find(edit, OutlineColor.class);
        // The outline's noout is a toggle: the first tap turns the outline on, the second turns it
        // off.
        click(outline, R.id.noout);
        assertTrue(source.isOutlined());
        click(outline, R.id.noout);
        assertFalse(source.isOutlined());
        click(outline, R.id.colorfuliv);
        assertEquals(Arrays.asList(2, 3, 4), tabs);
        SetColorView.setChooseColor(null);

        click(edit, R.id.alignment_left_img);
        assertEquals(TextSource.Alignment.LEFT, source.getAlignment());
        // bottom_key shows the typing field again and hides the styled preview.
        click(edit, R.id.bottom_key);
        assertEquals(View.VISIBLE, edit.getEditText().getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.editText1).getVisibility());
    }

    @Test
    public void cancellingANewTextAddsNothing() {
        // The typed text is then replaced before cancel, and the layer still gains neither panel
        // nor text.
        EditTextView edit = typed("");
        edit.getEditText().setText("never");
        click(edit, R.id.etcancle);
        layout();
        assertNull(layer.getEditTextView());
        assertNull(find(layer, TextFixedView.class));
    }

    @Test
    public void aPanelNotYetJoinedToALayerFinishes() {
        editor();
        // Built with false and added straight to the content view, never joined to a layer.
        // Finishing then clears the preview's drawer and leaves the source's content as it was.
        EditTextView edit = new EditTextView(screen, false);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(edit);
        TextSource source = new TextSource("Hi", Typeface.DEFAULT, 40);
        edit.settext(source);
        edit.startEditing(source, false);
        layout();
        click(edit, R.id.bottom_finish);
        assertNull(((TextFixedView) edit.findViewById(R.id.editText1)).getTextDrawer());
        assertEquals("Hi", source.getContent());
    }

    @Test
    public void editColorViewWiresItsGalleries() {
        editor();
        EditColorView colors = new EditColorView(screen, null);
        TextFixedView view = new TextFixedView(screen);
        TextSource source = new TextSource("Hi", Typeface.DEFAULT, 40);
        view.setTextDrawer(source);
        colors.setTextView(view);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(colors);
        layout();

        select(gallery(colors, R.id.edit_text_color_gallery), 6);
        assertEquals(SysColors.colorAt(6), source.getTextColor());
        // Picking a colour resets alpha to full, 255.
        assertEquals(255, source.getAlpha());
        Gallery textures = gallery(colors, R.id.edit_bg_texture_gallery);
        select(textures, 2);
        select(textures, 4);
        // Only the last texture pick counts: 2 and then 4 leave colorCount + 4, with full
        // background alpha and the background on.
        assertEquals(SysColors.colorCount + 4, source.getBgColorIndex());
        assertEquals(255, source.getBgAlpha());
        assertTrue(source.isBgEnabled());
        // rb_1 toggles the background. Off clears the effect and stores -1; on again restores the
        // last texture index.
        click(colors, R.id.rb_1);
        assertNull(source.getBackgroundEffect());
        assertEquals(-1, source.getBgColorIndex());
        click(colors, R.id.rb_1);
        assertEquals(SysColors.colorCount + 4, source.getBgColorIndex());
    }
}
