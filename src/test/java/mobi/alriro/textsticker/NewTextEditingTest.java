package mobi.alriro.textsticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.AddTextEditAct;
import mobi.alriro.textsticker.newText.HeightProvider;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import mobi.alriro.textsticker.newText.view.AddTextAdjustView;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewTextEditingTest extends TextTestSupport {

    private final List<Map<String, Object>> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        posted.add(event);
    }

    @After
    public void forgetPicture() {
        AddTextView.backgroundBitmap = null;
        AddTextEditAct.snapBitmap = null;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private AddTextActivity start(String text) {
        AddTextView.backgroundBitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        AddTextActivity activity = open(AddTextActivity.class, new Intent().putExtra(AddTextEditAct.EXTRA_EDIT_CONTENT, text));
        screen = activity;
        layout();
        return activity;
    }

    @Test
    public void quickEntryOffersEmojisUpToTheLimitAndSubmitsWhenTheKeyboardCloses() throws Exception {
        AddTextEditAct.snapBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        AddTextEditAct quick = open(AddTextEditAct.class, null);
        screen = quick;
        layout();
        EditText line = quick.findViewById(R.id.edit_tag_text);
        RecyclerView emojis = quick.findViewById(R.id.myrec);
        emojis.getChildAt(0).performClick();
        assertEquals(AddTextEditAct.decodeUnicode(quick.getResources().getStringArray(R.array.myemoji)[0]),
                line.getText().toString());
        line.setText("abcdefghijklmnopqrstuvwxyz0123");
        emojis.getChildAt(1).performClick();
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", line.getText().toString());
        assertEquals(quick.getString(R.string.numtoast), ShadowToast.getTextOfLatestToast());

        Field field = HeightProvider.class.getDeclaredField("listener");
        field.setAccessible(true);
        HeightProvider.HeightListener keyboard = (HeightProvider.HeightListener) field.get(quick.heightProvider);
        keyboard.onHeightChanged(0);
        assertNull(shadowOf(quick).getNextStartedActivity());
        keyboard.onHeightChanged(700);
        keyboard.onHeightChanged(0);
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", next.getStringExtra(AddTextEditAct.EXTRA_EDIT_CONTENT));
    }

    @Test
    public void editingAPlacedStickerPostsItsNewText() {
        EventBus.getDefault().register(this);
        AddTextEditAct quick = open(AddTextEditAct.class, new Intent()
                .putExtra("isSnap", false).putExtra(AddTextEditAct.EXTRA_EDIT_CONTENT, "old")
                .putExtra(AddTextEditAct.EXTRA_STICKER_POSITION, 2));
        EditText box = quick.findViewById(R.id.addtext_edit);
        assertEquals("old", box.getText().toString());
        box.setText("new");
        quick.findViewById(R.id.addtext_ok).performClick();
        assertEquals("add_text", posted.get(0).get("type"));
        assertEquals("new", posted.get(0).get(AddTextEditAct.EXTRA_EDIT_CONTENT));
        assertEquals(2, posted.get(0).get(AddTextEditAct.EXTRA_STICKER_POSITION));
        assertTrue(quick.isFinishing());
    }

    @Test
    public void closingTheEditorKeepsTheTextForCaseChanges() {
        AddTextActivity activity = start("Hello there");
        StrokeTextView sticker = ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker();
        activity.findViewById(R.id.edit_text_close).performClick();
        activity.findViewById(R.id.addtext_adjust).performClick();
        AddTextAdjustView adjust = activity.findViewById(R.id.addtext_adjustview);
        adjust.upperCaseButton.performClick();
        assertEquals("HELLO THERE", sticker.getNormalText());
        adjust.titleCaseButton.performClick();
        assertEquals("Hello There ", sticker.getNormalText());

        activity.findViewById(R.id.addtext_keyboard).performClick();
        EditText editor = activity.findViewById(R.id.edit_text_view);
        assertEquals("Hello There ", editor.getText().toString());
        activity.findViewById(R.id.addtext_clear).performClick();
        assertEquals("", editor.getText().toString());
        editor.setText("fresh words");
        activity.findViewById(R.id.edit_text_ok).performClick();
        assertEquals("Fresh Words ", sticker.getNormalText());
    }

    @Test
    public void aStickerFromHistoryIsRestyledFromItsRecord() {
        AddTextView.backgroundBitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        AddTextActivity activity = open(AddTextActivity.class, new Intent().putExtra("isEdit", true));
        screen = activity;
        StrokeTextView sticker = new StrokeTextView(activity, 0);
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
        Map<String, Object> event = new java.util.HashMap<>();
        event.put("type", "edit_text");
        event.put("is_form_history", true);
        event.put("text_sticker", sticker);
        event.put("textStickeBean", record);
        EventBus.getDefault().post(event);
        layout();

        assertEquals(sticker, ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker());
        assertEquals("From history", sticker.getNormalText());
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        assertEquals(android.graphics.Color.parseColor(colors.presetColors[3]), sticker.getCurrentTextColor());
        assertTrue(colors.textColors.get(3).selected);
        assertEquals(colors.outlineColors.get(2).color, sticker.strokeColor);
        assertTrue(sticker.strokeEnabled);
        assertTrue(((AddTextAdjustView) activity.findViewById(R.id.addtext_adjustview)).leftAlignButton.isChecked());
    }

    @Test
    public void gradientsPatternsAndPresetsColourTheSticker() {
        AddTextActivity activity = start("Colours");
        activity.findViewById(R.id.edit_text_ok).performClick();
        StrokeTextView sticker = ((AddTextView) activity.findViewById(R.id.add_text_view)).getCurrentSelSticker();
        activity.findViewById(R.id.addtext_color).performClick();
        layout();
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        RecyclerView second = colors.findViewById(R.id.add_text_color_list_2);
        second.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(sticker.gradientEnabled);
        assertEquals(colors.gradientColors.get(6).colors, sticker.gradientColors);
        assertEquals(1, sticker.gradientState);
        layout();
        second.findViewHolderForAdapterPosition(6).itemView.performClick();
        layout();
        assertEquals(2, sticker.gradientState);

        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(sticker.spanEnabled);
        assertFalse(sticker.gradientEnabled);
        android.text.Spanned letters = (android.text.Spanned) sticker.getText();
        assertEquals(android.graphics.Color.parseColor(colors.patternColors[0][1]), letters.getSpans(1, 2,
                android.text.style.ForegroundColorSpan.class)[0].getForegroundColor());

        RecyclerView presets = colors.findViewById(R.id.ttt_list);
        presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text_ttt_item).performClick();
        assertEquals("#cd181f", sticker.bgColorString);
        presets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_ttt_item).performClick();
        assertEquals("", sticker.bgColorString);
        draw(sticker);
        assertFalse(sticker.getText() instanceof android.text.Spanned);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Two fingers on a horizontal line, spread apart from the middle.
     */
    private static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stickerGesturesMoveTurnResizeAndDelete() {
        EventBus.getDefault().register(this);
        AddTextActivity activity = start("Drag me");
        activity.findViewById(R.id.edit_text_ok).performClick();
        layout();
        AddTextView stage = activity.findViewById(R.id.add_text_view);
        StrokeTextView sticker = stage.getCurrentSelSticker();
        View board = stage.getmBoardShowView();
        RectF rect = sticker.getRect();

        float x0 = sticker.getTranslationX();
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY()));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, rect.centerX() + 40, rect.centerY()));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, rect.centerX() + 40, rect.centerY()));
        assertEquals(x0 + 40, sticker.getTranslationX(), 0.5f);

        rect = sticker.getRect();
        float cx = rect.centerX(), cy = rect.centerY();
        float dx = rect.right - cx, dy = rect.bottom - cy;
        double turn = Math.toRadians(88);
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rect.right, rect.bottom));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + (float) (dx * Math.cos(turn) - dy * Math.sin(turn)),
                cy + (float) (dx * Math.sin(turn) + dy * Math.cos(turn))));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 0));
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(1f, sticker.getScaleX(), 0.02f);

        sticker.setRotation(0);
        layout();
        rect = sticker.getRect();
        int width = sticker.getWidth();
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rect.right, rect.centerY()));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, rect.right - 30, rect.centerY()));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, rect.right - 30, rect.centerY()));
        assertEquals(width - 60, sticker.getLayoutParams().width);

        stage.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_2_DOWN, 100));
        stage.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150));
        assertEquals(1.5f, sticker.getScaleX(), 0.01f);
        android.widget.SeekBar scaleBar = ((AddTextAdjustView) activity.findViewById(R.id.addtext_adjustview))
                .scaleBar.findViewById(R.id.text_seekbarview);
        assertEquals(150, scaleBar.getProgress());

        rect = sticker.getRect();
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rect.left, rect.top));
        assertNull(stage.getCurrentSelSticker());
        assertEquals(0, stage.stickerContainer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.addtext_menu_contianer).getVisibility());

        // The SquareQuick flavour stays on the screen with every sticker shown.
        AppUtils.appFlavor = AppUtils.squareQuickName;
        activity.findViewById(R.id.addtext_ok).performClick();
        AppUtils.appFlavor = AppUtils.fotoCollageName;
        assertFalse(activity.isFinishing());
        assertTrue(posted.isEmpty());
        activity.findViewById(R.id.addtext_ok).performClick();
        assertEquals("refresh_text_bit", posted.get(0).get("type"));
        assertNull(posted.get(0).get("text_sticker_view"));
    }
}
