/*
 * Covers the sticker text editor. In the quick entry screen, AddTextEditAct, emoji chips add to
 * one line, and a chip is refused with a toast once the line holds 30 characters. A keyboard that
 * rises and then closes sends the text on to AddTextActivity. There a StrokeTextView sticker is
 * recased, coloured, restyled from a history record, and moved, turned, resized, pinched and
 * deleted by touch. Several tests register this test on the default EventBus and read the posted
 * maps.
 */
package mobi.alriro.textsticker;

import android.content.*;
import android.graphics.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import java.lang.reflect.*;
import java.util.*;
import midatix.github.com.base_libs.Utils.*;
import midatix.github.com.base_libs.bean.history.*;
import mobi.alriro.textsticker.newText.*;
import mobi.alriro.textsticker.newText.view.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

public class NewTextEditingTest extends TextTestSupport {

    private AddTextActivity activity;
    private StrokeTextView sticker;

    /**
     * The sticker is read after the first layout, so it is the one built from the text extra. When
     * confirm is set, edit_text_ok closes the typing step.
     */
    private void start(String text, boolean confirm) {
        activity = open(AddTextActivity.class, new Intent().putExtra(AddTextEditAct.EXTRA_EDIT_CONTENT, text));
        layout();
        sticker = ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker();
        if (confirm) click(activity, R.id.edit_text_ok);
        layout();
    }

    @Test
    public void quickEntryOffersEmojisUpToTheLimitAndSubmitsWhenTheKeyboardCloses() throws Exception {
        // snapBitmap is static. It is set before the screen opens and cleared at the end so later
        // tests do not see it.
        AddTextEditAct.snapBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        AddTextEditAct quick = open(AddTextEditAct.class, null);
        layout();
        EditText line = quick.findViewById(R.id.edit_tag_text);
        RecyclerView emojis = quick.findViewById(R.id.myrec);
        emojis.getChildAt(0).performClick();
        assertEquals(AddTextEditAct.decodeUnicode(quick.getResources().getStringArray(R.array.myemoji)[0]),
                line.getText().toString());
        // At 30 characters a second chip leaves the line unchanged and shows numtoast.
        line.setText("abcdefghijklmnopqrstuvwxyz0123");
        emojis.getChildAt(1).performClick();
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", line.getText().toString());
        assertEquals(quick.getString(R.string.numtoast), ShadowToast.getTextOfLatestToast());

        // Reads the private listener through reflection so keyboard heights can be fed in
        // directly.
        Field field = HeightProvider.class.getDeclaredField("listener");
        field.setAccessible(true);
        HeightProvider.HeightListener keyboard = (HeightProvider.HeightListener) field.get(quick.heightProvider);
        // Height 0 alone starts nothing. Only a rise, here to 700, followed by 0 counts as the
        // keyboard closing.
        keyboard.onHeightChanged(0);
        assertNull(shadowOf(quick).getNextStartedActivity());
        keyboard.onHeightChanged(700);
        keyboard.onHeightChanged(0);
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", next.getStringExtra(AddTextEditAct.EXTRA_EDIT_CONTENT));
        AddTextEditAct.snapBitmap = null;
    }

    @Test
    public void closingTheEditorKeepsTheTextForCaseChanges() {
        start("Hello there", false);
        click(activity, R.id.edit_text_close);
        click(activity, R.id.addtext_adjust);
        AddTextAdjustView adjust = activity.findViewById(R.id.addtext_adjustview);
        adjust.upperCaseButton.performClick();
        assertEquals("HELLO THERE", sticker.getNormalText());
        adjust.titleCaseButton.performClick();
        // Title case leaves a trailing space: "Hello there" becomes "Hello There ".
        assertEquals("Hello There ", sticker.getNormalText());

        click(activity, R.id.addtext_keyboard);
        EditText editor = activity.findViewById(R.id.edit_text_view);
        assertEquals("Hello There ", editor.getText().toString());
        click(activity, R.id.addtext_clear);
        assertEquals("", editor.getText().toString());
        editor.setText("fresh words");
        EventBus.getDefault().register(this);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back applies the typed text in the title case chosen earlier and keeps the
        // screen open. The second posts the sticker under "text_sticker_view" and finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Fresh Words ", sticker.getNormalText());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertSame(sticker, posted.get(0).get("text_sticker_view"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStickerFromHistoryIsRestyledFromItsRecord() {
        activity = open(AddTextActivity.class, new Intent().putExtra("isEdit", true));
        sticker = new StrokeTextView(activity, 0);
        sticker.initText = "old";
        HistoryTextStickeBean record = new HistoryTextStickeBean();
        record.setContent("From history");
        record.setInitText("From history");
        record.setTextColorPosition(3);
        record.setTextAlpha(100);
        record.setOutLineColorPosition(2);
        record.setOutLineWidth(40);
        record.setGravityType(3);
        record.setShadowColorAlpha(100);
        postEditText(sticker, record);
        layout();

        assertEquals(sticker, ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker());
        assertEquals("From history", sticker.getNormalText());
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        assertEquals(Color.parseColor(colors.presetColors[3]), sticker.getCurrentTextColor());
        assertTrue(colors.textColors.get(3).selected);
        assertEquals(colors.outlineColors.get(2).color, sticker.strokeColor);
        assertTrue(sticker.strokeEnabled);
        assertTrue(((AddTextAdjustView) activity.findViewById(R.id.addtext_adjustview)).leftAlignButton.isChecked());
    }

    @Test
    public void gradientsPatternsAndPresetsColourTheSticker() {
        start("Colours", true);
        click(activity, R.id.addtext_color);
        layout();
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        RecyclerView second = colors.findViewById(R.id.add_text_color_list_2);
        // Item 6 of the second list is a gradient: the first tap sets state 1 and a second tap on
        // it sets state 2.
        clickItem(second, 6);
        assertTrue(sticker.gradientEnabled);
        assertEquals(colors.gradientColors.get(6).colors, sticker.gradientColors);
        assertEquals(1, sticker.gradientState);
        clickItem(second, 6);
        assertEquals(2, sticker.gradientState);

        // Item 0 is a pattern. It turns span colouring on and the gradient off, and gives the
        // character from 1 to 2 the colour patternColors[0][1].
        clickItem(second, 0);
        assertTrue(sticker.spanEnabled);
        assertFalse(sticker.gradientEnabled);
        assertEquals(Color.parseColor(colors.patternColors[0][1]), ((Spanned) sticker.getText())
                .getSpans(1, 2, ForegroundColorSpan.class)[0].getForegroundColor());

        RecyclerView presets = colors.findViewById(R.id.ttt_list);
        click(presets.findViewHolderForAdapterPosition(3).itemView, R.id.text_ttt_item);
        // Preset 3 sets a background colour string and preset 0 clears it to "". After a draw, the
        // text is no longer Spanned.
        assertEquals("#cd181f", sticker.bgColorString);
        click(presets.findViewHolderForAdapterPosition(0).itemView, R.id.text_ttt_item);
        assertEquals("", sticker.bgColorString);
        draw(sticker);
        assertFalse(sticker.getText() instanceof Spanned);
    }

    @Test
    public void colourPanelModesShowTheirOwnControls() {
        start("Modes", true);
        click(activity, R.id.addtext_color);
        layout();
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        click(colors, R.id.addtext_color_bg);
        clickItem((RecyclerView) colors.findViewById(R.id.add_text_color_list_2), 0);
        click(colors, R.id.addtext_color_text);
        click(colors, R.id.addtext_color_bg);
        // Background mode entered again after a list pick and a trip through text mode keeps the
        // seek bar's clickArea gone.
        assertEquals(View.GONE, colors.seekBar.clickArea.getVisibility());

        // A sticker reopened from a history event that lacks its record brings the panel back to
        // text mode.
        click(colors, R.id.addtext_color_shadow);
        StrokeTextView other = new StrokeTextView(activity, 0);
        other.initText = "other";
        // The map holds "type", "is_form_history" and "text_sticker" but no record. The sticker is
        // still selected, and the panel shows its seek bar and hides shadowMenu.
        Map<String, Object> event = new HashMap<>();
        event.put("type", "edit_text");
        event.put("is_form_history", true);
        event.put("text_sticker", other);
        EventBus.getDefault().post(event);
        layout();
        assertSame(other, ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker());
        assertEquals(View.VISIBLE, colors.seekBar.getVisibility());
        assertEquals(View.GONE, colors.shadowMenu.getVisibility());
    }

    // Two fingers on a horizontal line, spread apart from the middle.
    private static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 300 - spread / 2;
        at[1].x = 300 + spread / 2;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A single MOVE between DOWN and UP, so each gesture is judged on its end point alone.
     */
    private static void drag(View board, float x0, float y0, float x1, float y1) {
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
    }

    @Test
    public void stickerGesturesMoveTurnResizeAndDelete() {
        EventBus.getDefault().register(this);
        start("Drag me", true);
        AddTextView stage = activity.findViewById(R.id.add_text_view);
        View board = stage.getBoardView();
        RectF rect = sticker.getRect();
        float x0 = sticker.getTranslationX();
        drag(board, rect.centerX(), rect.centerY(), rect.centerX() + 40, rect.centerY());
        // A 40 px drag from the centre moves translationX by the same 40 px.
        assertEquals(x0 + 40, sticker.getTranslationX(), 0.5f);

        // Turned 88 degrees around its centre by the corner handle, it snaps to 90.
        rect = sticker.getRect();
        // The bottom-right corner is rotated 88 degrees about the centre: x' = cx + dx cos - dy
        // sin, y' = cy + dx sin + dy cos. The distance from the centre stays the same, so the
        // scale stays at 1.
        float cx = rect.centerX(), cy = rect.centerY(), dx = rect.right - cx, dy = rect.bottom - cy;
        double turn = Math.toRadians(88);
        drag(board, rect.right, rect.bottom, cx + (float) (dx * Math.cos(turn) - dy * Math.sin(turn)),
                cy + (float) (dx * Math.sin(turn) + dy * Math.cos(turn)));
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(1f, sticker.getScaleX(), 0.02f);

        sticker.setRotation(0);
        layout();
        rect = sticker.getRect();
        int width = sticker.getWidth();
        // Dragging the right-edge handle 30 px inward shrinks the width by twice that, 60 px, for
        // example 200 to 140.
        drag(board, rect.right, rect.centerY(), rect.right - 30, rect.centerY());
        assertEquals(width - 60, sticker.getLayoutParams().width);

        // Spreading from 100 to 150 gives a scale of 150 / 100 = 1.5, shown on the scale bar as
        // 150.
        stage.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_2_DOWN, 100));
        stage.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150));
        assertEquals(1.5f, sticker.getScaleX(), 0.01f);
        SeekBar scaleBar = ((AddTextAdjustView) activity.findViewById(R.id.addtext_adjustview))
                .scaleBar.findViewById(R.id.text_seekbarview);
        assertEquals(150, scaleBar.getProgress());

        rect = sticker.getRect();
        // A DOWN on the top-left corner deletes the sticker: nothing is selected, the container is
        // empty, and the menu is hidden.
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rect.left, rect.top));
        assertNull(stage.getCurrentSelSticker());
        assertEquals(0, stage.stickerContainer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.addtext_menu_contianer).getVisibility());

        // The SquareQuick flavour stays on the screen with every sticker shown.
        AppUtils.appFlavor = AppUtils.squareQuickName;
        click(activity, R.id.addtext_ok);
        // The flavour is set back before any assert, so a failure cannot leave it in place. Under
        // SquareQuick, OK posted nothing and stayed open.
        AppUtils.appFlavor = AppUtils.fotoCollageName;
        assertFalse(activity.isFinishing());
        assertTrue(posted.isEmpty());
        click(activity, R.id.addtext_ok);
        // The next OK posts "refresh_text_bit" with no sticker view, since none is left.
        assertEquals("refresh_text_bit", posted.get(0).get("type"));
        assertNull(posted.get(0).get("text_sticker_view"));
    }
}
