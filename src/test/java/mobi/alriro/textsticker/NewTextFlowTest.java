/*
 * Drives one text sticker through its whole life. The editor starts the quick entry screen, and
 * that screen's confirm starts the styling screen. The styling controls are clicked and each
 * change is checked on the selected StrokeTextView, then the confirm moves that same view onto the
 * editor canvas. A tap on the placed sticker reopens quick entry, and a posted edit event opens a
 * fresh styling screen whose panels must show the earlier choices again. Helpers come from
 * TextTestSupport, and layout() follows each click that opens a panel so its lists get laid out
 * and bound.
 */
package mobi.alriro.textsticker;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import java.util.*;
import mobi.alriro.common.activity.*;
import mobi.alriro.textsticker.newText.*;
import mobi.alriro.textsticker.newText.bean.*;
import mobi.alriro.textsticker.newText.view.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

/**
 * A text sticker from the editor's Text tool: type, style, confirm, retype, reopen.
 */
public class NewTextFlowTest extends TextTestSupport {

    /**
     * Takes the next started activity from the shadow's queue, so each call consumes one start; it
     * fails unless that start targets the given class, and it returns the intent for open().
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * One list serves the text, background, outline and shadow tabs; the tab buttons decide which
     * property a tapped item sets.
     */
    private static RecyclerView list(View colors) {
        return colors.findViewById(R.id.add_text_color_list);
    }

    @Test
    public void typedTextBecomesAStyledStickerOnThePicture() {
        TemplateCollageActivity editor = editor();
        editor.showPicture(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        clickTool(editor, "Text");
        AddTextEditAct quick = open(AddTextEditAct.class, started(editor, AddTextEditAct.class));
        ((EditText) quick.findViewById(R.id.addtext_edit)).setText("hello world");
        click(quick, R.id.addtext_ok);
        AddTextActivity activity = open(AddTextActivity.class, started(quick, AddTextActivity.class));
        layout();
        AddTextView stage = activity.findViewById(R.id.add_text_view);
        StrokeTextView sticker = stage.getCurrentSelSticker();
        assertEquals("hello world", sticker.getNormalText());
        assertEquals("Cabin", sticker.typefaceName);
        assertEquals("hello world", ((EditText) activity.findViewById(R.id.edit_text_view)).getText().toString());
        click(activity, R.id.edit_text_ok);
        layout();

        click(activity, R.id.addtext_text);
        ((GridView) activity.findViewById(R.id.addtext_grid)).performItemClick(null, 2, 2);
        TextTypFaceBean font = activity.typefaceList.get(2);
        assertEquals(font.name, sticker.typefaceName);
        assertSame(font.typeface, sticker.getTypeface());

        click(activity, R.id.addtext_color);
        layout();
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        clickItem(list(colors), 7);
        // For text colour, list position 7 maps straight to presetColors[7].
        assertEquals(Color.parseColor(colors.presetColors[7]), sticker.getCurrentTextColor());
        colors.seekBar.setProgress(50);
        // Progress is scaled onto 0..255 and truncated: 50 gives 255 * 50 / 100 = 127.5, stored as
        // 127.
        assertEquals(127, sticker.textAlpha);

        click(colors, R.id.addtext_color_bg);
        clickItem(list(colors), 3);
        colors.seekBar.setProgress(60);
        // For background, outline and shadow the test expects a list position one past the preset
        // index (3 gives presetColors[2]), so the first row of those lists is not a preset colour.
        assertEquals(colors.presetColors[2], sticker.bgColorString);
        // 60 percent of 255 is 153.
        assertEquals(153, sticker.bgAlpha);

        click(colors, R.id.addtext_color_out);
        clickItem(list(colors), 5);
        colors.seekBar.setProgress(40);
        assertEquals(colors.presetColors[4], sticker.strokeColor);
        assertTrue(sticker.strokeEnabled);

        click(colors, R.id.addtext_color_shadow);
        clickItem(list(colors), 12);
        colors.shadowAlphaBar.setProgress(40);
        assertTrue(sticker.hasShadow);
        // Only the RGB bits are compared, because the shadow's alpha is kept apart in
        // shadowColorAlpha (40 percent gives 102).
        assertEquals(Color.parseColor(colors.presetColors[11]) & 0xffffff,
                Color.rgb(sticker.shadowColorRed, sticker.shadowColorGreen, sticker.shadowColorBlue) & 0xffffff);
        assertEquals(102, sticker.shadowColorAlpha);

        click(activity, R.id.addtext_adjust);
        AddTextAdjustView adjust = activity.findViewById(R.id.addtext_adjustview);
        adjust.upperCaseButton.performClick();
        adjust.rightAlignButton.performClick();
        assertEquals("HELLO WORLD", sticker.getNormalText());

        // The merged result has the size of AddTextView.backgroundBitmap, 600x400, and the sticker
        // sits at its centre, so the middle pixel is not transparent.
        Bitmap merged = stage.getResultBit();
        assertEquals(600, merged.getWidth());
        assertEquals(400, merged.getHeight());
        assertTrue(Color.alpha(merged.getPixel(300, 200)) > 0);

        click(activity, R.id.addtext_ok);
        assertTrue(activity.isFinishing());
        // The very same view instance, not a copy, ends up inside the editor canvas.
        assertSame(sticker, find(editor.findViewById(mobi.alriro.common.R.id.collage_canvas), StrokeTextView.class));
        // It lies where it lay on the stage: in the middle of the picture as the editor shows it.
        ImageView image = editor.findViewById(mobi.alriro.common.R.id.collage_image);
        // Maps the picture's own 600x400 bounds through the image matrix to get where it is drawn
        // on screen; the sticker's centre is then its window offset from the image plus half its
        // size scaled by the parent, within a tenth of the drawn size.
        RectF shown = new RectF(0, 0, 600, 400);
        image.getImageMatrix().mapRect(shown);
        float scale = ((View) sticker.getParent()).getScaleX();
        int[] at = new int[2];
        sticker.getLocationInWindow(at);
        int[] imageAt = new int[2];
        image.getLocationInWindow(imageAt);
        assertEquals(shown.centerX(), at[0] - imageAt[0] + sticker.getWidth() * scale / 2, shown.width() / 10);
        assertEquals(shown.centerY(), at[1] - imageAt[1] + sticker.getHeight() * scale / 2, shown.height() / 10);
        // Destroys the styling screen before the sticker is tapped, so only the editor reacts.
        close(activity);

        // A tap on the placed sticker asks for its new text.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        Intent retype = started(editor, AddTextEditAct.class);
        // The extra carries the displayed, upper-cased text, not the typed text.
        assertEquals("HELLO WORLD", retype.getStringExtra(AddTextEditAct.EXTRA_EDIT_CONTENT));
        quick = open(AddTextEditAct.class, retype);
        ((EditText) quick.findViewById(R.id.addtext_edit)).setText("see you");
        click(quick, R.id.addtext_ok);
        // The upper-case toggle still applies, so the new text shows upper-cased while initText
        // keeps it as typed.
        assertEquals("SEE YOU", sticker.getNormalText());
        assertEquals("see you", sticker.initText);

        // Reopen it for restyling.
        ((ViewGroup) sticker.getParent()).removeView(sticker);
        AddTextActivity again = open(AddTextActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("isClickEdit", true));
        // A null record sends is_form_history false, so the sticker's own fields are the source.
        postEditText(sticker, null);
        layout();
        AddTextColorView colors2 = again.findViewById(R.id.addtext_colorview);
        assertTrue(colors2.textColors.get(7).selected);
        // The panel shows the seek bar value 50 again, derived back from the stored alpha 127.
        assertEquals(50, colors2.textAlpha);
        assertEquals(127, sticker.textAlpha);
        assertTrue(colors2.outlineColors.get(5).selected);
        assertEquals(40, colors2.outlineSize);
        assertTrue(colors2.shadowColors.get(12).selected);
        assertEquals(102, sticker.shadowColorAlpha);
        assertTrue(colors2.bgColors.get(3).selected);
        // Switching to the background tab must not reset the alpha restored from the sticker.
        click(colors2, R.id.addtext_color_bg);
        assertEquals(153, sticker.bgAlpha);
        AddTextAdjustView adjust2 = again.findViewById(R.id.addtext_adjustview);
        assertTrue(adjust2.upperCaseButton.isChecked());
        assertTrue(adjust2.rightAlignButton.isChecked());
        // Exactly the font picked earlier is marked, and every other entry is unmarked.
        for (TextTypFaceBean bean : again.typefaceList) assertEquals(bean.name.equals(font.name), bean.selected);
    }
}
