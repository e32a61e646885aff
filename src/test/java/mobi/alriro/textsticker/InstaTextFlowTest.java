/*
 * Drives the text layer from the collage editor's text tool. The test types two lines, confirms,
 * and applies a font, a gradient, an outline and a background texture through one EditTextView,
 * all writing into a single TextSource. Finishing hands that same source to the layer's
 * TextFixedView. Reopening it rebuilds each panel from the source's saved values. A "RefreshFont"
 * map posted on the default EventBus updates the open panel's font list.
 */
package mobi.alriro.textsticker;

import android.view.*;
import android.widget.*;
import midatix.github.com.base_libs.Utils.*;
import mobi.alriro.textsticker.instatetext.color.*;
import mobi.alriro.textsticker.instatetext.colorview.*;
import mobi.alriro.textsticker.instatetext.edit.*;
import mobi.alriro.textsticker.instatetext.textview.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.robolectric.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * The text layer, started from the editor's tool as a user would: write, style, confirm, reopen.
 */
public class InstaTextFlowTest extends TextTestSupport {

    @Test
    public void textLayerWritesStylesAndReopensThem() throws Exception {
        mobi.alriro.common.activity.TemplateCollageActivity editor = editor();
        InstaTextView layer = find(editor.findViewById(mobi.alriro.common.R.id.collage_canvas), InstaTextView.class);
        // Opaque pixel count before any text, the baseline for the check after finishing.
        int blank = opaquePixels(layer);
        clickTool(editor, editor.getString(R.string.text_tool_layer));
        EditTextView edit = layer.getEditTextView();
        edit.getEditText().setText("Hello\nWorld");
        click(edit, R.id.etsure);
        layout();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.alignll).getVisibility());

        click(edit, R.id.bottom_typeface);
        ListView fonts = edit.findViewById(R.id.font_list_view);
        // The font index is a position in the shared InstaTextView.getTfList, so row 3 maps to the
        // typeface at index 3.
        click(fonts.getAdapter().getView(3, null, fonts), R.id.font_name2);
        TextSource source = ((TextFixedView) edit.findViewById(R.id.editText1)).getTextDrawer();
        assertEquals(3, source.getFontIndex());
        assertEquals(InstaTextView.getTfList().get(3), source.getTypeface());

        // A second tap on the same gradient turns its direction.
        click(edit, R.id.bottom_color);
        layout();
        Gallery gradients = gallery(find(edit, TextColorView.class), R.id.text_gradient_gallery);
        // The listener goes by position, so passing child 0 with position 2 selects gradient 2.
        // The second tap on it sets the gradient status to 1.
        gradients.performItemClick(gradients.getChildAt(0), 2, 2);
        gradients.performItemClick(gradients.getChildAt(0), 2, 2);
        assertEquals(SysColors.getGradientColors(2), source.getGradientColors());
        assertEquals(1, source.getGradientStatus());

        click(edit, R.id.tvo);
        layout();
        OutlineColor outline = find(edit, OutlineColor.class);
        select((Gallery) outline.findViewById(R.id.gallery), 4);
        ((SeekBar) outline.findViewById(R.id.text_alpha)).setProgress(40);
        assertTrue(source.isOutlined());
        assertEquals(SysColors.colorAt(4), source.getOutlineColor());
        // A seek progress of 40 gives an outline width of 8.
        assertEquals(8f, source.getOutlineWidth(), 0.01f);

        click(edit, R.id.tvb);
        layout();
        select(gallery(find(edit, BcColorView.class), R.id.bg_texture_gallery), 3);
        // Textures share one index space with the solid colours, numbered after them, so texture 3
        // is stored as colorCount + 3.
        assertEquals(SysColors.colorCount + 3, source.getBgColorIndex());

        click(edit, R.id.bottom_finish);
        layout();
        // Finishing removes the edit panel and the layer shows a TextFixedView drawing the same
        // TextSource, adding more than 500 opaque pixels.
        assertNull(layer.getEditTextView());
        TextFixedView shown = find(layer, TextFixedView.class);
        assertEquals(source, shown.getTextDrawer());
        assertEquals("Hello\nWorld", source.getContent());
        assertTrue(opaquePixels(layer) > blank + 500);

        shown.performClick();
        layout();
        EditTextView reopened = layer.getEditTextView();
        assertEquals(2, gallery(find(reopened, TextColorView.class), R.id.text_gradient_gallery).getSelectedItemPosition());
        assertEquals(SysColors.getGradientColors(2), source.getGradientColors());
        // Tapped again, the gradient turns on from the direction it was saved with.
        Gallery gradients2 = gallery(find(reopened, TextColorView.class), R.id.text_gradient_gallery);
        gradients2.performItemClick(gradients2.getChildAt(0), 2, 2);
        // The status steps on from the saved 1 to 2 rather than starting over.
        assertEquals(2, source.getGradientStatus());
        OutlineColor outline2 = find(reopened, OutlineColor.class);
        assertEquals(4, ((Gallery) outline2.findViewById(R.id.gallery)).getSelectedItemPosition());
        assertEquals(40, ((SeekBar) outline2.findViewById(R.id.text_alpha)).getProgress());
        assertEquals(3, gallery(find(reopened, BcColorView.class), R.id.bg_texture_gallery).getSelectedItemPosition());
        assertNotNull(source.getBackgroundEffect());

        // A font downloaded meanwhile ("RefreshFont") joins the open panel's list.
        ListView list = reopened.findViewById(R.id.font_list_view);
        int listed = list.getAdapter().getCount();
        // The new file must already be in the font folder when the event arrives; the list grows
        // by one before post returns.
        copyAsset(editor, "text_fonts/Sail.otf", new File(app.shop.FileUtil.getStorageDir("/.font/"), "Bought.otf"));
        Map<String, Object> event = new HashMap<>();
        event.put("type", "RefreshFont");
        EventBus.getDefault().post(event);
        assertEquals(listed + 1, list.getAdapter().getCount());
    }
}
