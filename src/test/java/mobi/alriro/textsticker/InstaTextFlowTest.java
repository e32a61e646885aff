package mobi.alriro.textsticker;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import midatix.github.com.base_libs.Utils.TextSource;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.textsticker.instatetext.color.BcColorView;
import mobi.alriro.textsticker.instatetext.color.OutlineColor;
import mobi.alriro.textsticker.instatetext.color.TextColorView;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.edit.EditTextView;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The text layer, started from the editor's tool as a user would: write, style, confirm, reopen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstaTextFlowTest extends TextTestSupport {

    private int blank;

    private InstaTextView openLayerTool() {
        screen = open(TemplateCollageActivity.class, null);
        layout();
        blank = opaquePixels(find(screen.findViewById(mobi.alriro.common.R.id.collage_canvas), InstaTextView.class));
        RecyclerView toolbar = screen.findViewById(mobi.alriro.common.R.id.collage_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            TextView label = find(toolbar.getChildAt(i), TextView.class);
            if (screen.getString(R.string.text_tool_layer).contentEquals(label.getText())) {
                toolbar.getChildAt(i).performClick();
            }
        }
        layout();
        return find(screen.findViewById(mobi.alriro.common.R.id.collage_canvas), InstaTextView.class);
    }

    private static Gallery gallery(View panel, int galleryViewId) {
        return (Gallery) panel.findViewById(galleryViewId).findViewById(R.id.gallery);
    }

    @Test
    public void textLayerWritesStylesAndReopensThem() {
        InstaTextView layer = openLayerTool();
        EditTextView edit = layer.getEditTextView();
        edit.getMyet().setText("Hello\nWorld");
        edit.findViewById(R.id.etsure).performClick();
        layout();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.alignll).getVisibility());

        edit.findViewById(R.id.bottom_typeface).performClick();
        ListView fonts = edit.findViewById(R.id.font_list_view);
        fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.font_name2).performClick();
        TextSource source = ((TextFixedView) edit.findViewById(R.id.editText1)).getTextDrawer();
        assertEquals(3, source.getFontIndex());
        assertEquals(InstaTextView.getTfList().get(3), source.getTypeface());

        // A second tap on the same gradient turns its direction.
        edit.findViewById(R.id.bottom_color).performClick();
        layout();
        Gallery gradients = gallery(find(edit, TextColorView.class), R.id.text_gradient_gallery);
        gradients.performItemClick(gradients.getChildAt(0), 2, 2);
        gradients.performItemClick(gradients.getChildAt(0), 2, 2);
        assertEquals(SysColors.getGradientColors(2), source.getGradientColors());
        assertEquals(1, source.getGradientStatus());

        edit.findViewById(R.id.tvo).performClick();
        layout();
        OutlineColor outline = find(edit, OutlineColor.class);
        select((Gallery) outline.findViewById(R.id.gallery), 4);
        ((SeekBar) outline.findViewById(R.id.text_alpha)).setProgress(40);
        assertTrue(source.isOutlined());
        assertEquals(SysColors.colorAt(4), source.getOutlineColor());
        assertEquals(8f, source.getOutlineWidth(), 0.01f);

        edit.findViewById(R.id.tvb).performClick();
        layout();
        select(gallery(find(edit, BcColorView.class), R.id.bg_texture_gallery), 3);
        assertEquals(SysColors.colorCount + 3, source.getBgColorIndex());

        edit.findViewById(R.id.bottom_finish).performClick();
        layout();
        assertNull(layer.getEditTextView());
        TextFixedView shown = find(layer, TextFixedView.class);
        assertEquals(source, shown.getTextDrawer());
        assertEquals("Hello\nWorld", source.getContent());
        assertTrue(opaquePixels(layer) > blank + 500);

        shown.performClick();
        layout();
        EditTextView reopened = layer.getEditTextView();
        assertEquals(2, gallery(find(reopened, TextColorView.class), R.id.text_gradient_gallery).getSelectedItemPosition());
        assertEquals(source.getGradientColors(), SysColors.getGradientColors(2));
        OutlineColor outline2 = find(reopened, OutlineColor.class);
        assertEquals(4, ((Gallery) outline2.findViewById(R.id.gallery)).getSelectedItemPosition());
        assertEquals(40, ((SeekBar) outline2.findViewById(R.id.text_alpha)).getProgress());
        assertEquals(3, gallery(find(reopened, BcColorView.class), R.id.bg_texture_gallery).getSelectedItemPosition());
        assertNotNull(source.getBackgroundEffect());
    }
}
