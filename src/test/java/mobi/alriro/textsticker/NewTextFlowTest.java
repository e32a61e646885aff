package mobi.alriro.textsticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.AddTextEditAct;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;
import mobi.alriro.textsticker.newText.view.AddTextAdjustView;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text sticker from the editor's Text tool: type, style, confirm, reopen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewTextFlowTest extends TextTestSupport {

    private TemplateCollageActivity editor;

    private AddTextActivity typeInEditor(String text) {
        editor = open(TemplateCollageActivity.class, null);
        screen = editor;
        layout();
        editor.showPicture(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        RecyclerView toolbar = editor.findViewById(mobi.alriro.common.R.id.collage_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            TextView label = find(toolbar.getChildAt(i), TextView.class);
            if ("Text".contentEquals(label.getText())) toolbar.getChildAt(i).performClick();
        }
        Intent entry = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextEditAct.class.getName(), entry.getComponent().getClassName());
        AddTextEditAct quick = open(AddTextEditAct.class, entry);
        screen = quick;
        ((EditText) quick.findViewById(R.id.addtext_edit)).setText(text);
        quick.findViewById(R.id.addtext_ok).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), next.getComponent().getClassName());
        AddTextActivity activity = open(AddTextActivity.class, next);
        screen = activity;
        layout();
        return activity;
    }

    private void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout();
    }

    @Test
    public void typedTextBecomesAStyledStickerOnThePicture() {
        AddTextActivity activity = typeInEditor("hello world");
        AddTextView stage = activity.findViewById(R.id.add_text_view);
        StrokeTextView sticker = stage.getCurrentSelSticker();
        assertEquals("hello world", sticker.getNormalText());
        assertEquals("hello world", ((EditText) activity.findViewById(R.id.edit_text_view)).getText().toString());
        activity.findViewById(R.id.edit_text_ok).performClick();
        layout();

        activity.findViewById(R.id.addtext_text).performClick();
        GridView grid = activity.findViewById(R.id.addtext_grid);
        grid.performItemClick(null, 2, 2);
        TextTypFaceBean font = activity.typefaceList.get(2);
        assertEquals(font.name, sticker.typefaceName);
        assertSame(font.typeface, sticker.getTypeface());

        activity.findViewById(R.id.addtext_color).performClick();
        layout();
        AddTextColorView colors = activity.findViewById(R.id.addtext_colorview);
        clickItem((RecyclerView) colors.findViewById(R.id.add_text_color_list), 7);
        assertEquals(Color.parseColor(colors.presetColors[7]), sticker.getCurrentTextColor());
        colors.seekBar.setProgress(50);
        assertEquals(127, sticker.textAlpha);

        colors.findViewById(R.id.addtext_color_bg).performClick();
        layout();
        clickItem((RecyclerView) colors.findViewById(R.id.add_text_color_list), 3);
        colors.seekBar.setProgress(60);
        assertEquals(colors.presetColors[2], sticker.bgColorString);
        assertEquals(153, sticker.bgAlpha);

        colors.findViewById(R.id.addtext_color_out).performClick();
        layout();
        clickItem((RecyclerView) colors.findViewById(R.id.add_text_color_list), 5);
        colors.seekBar.setProgress(40);
        assertEquals(colors.presetColors[4], sticker.strokeColor);
        assertTrue(sticker.strokeEnabled);

        colors.findViewById(R.id.addtext_color_shadow).performClick();
        layout();
        clickItem((RecyclerView) colors.findViewById(R.id.add_text_color_list), 12);
        colors.shadowAlphaBar.setProgress(40);
        assertTrue(sticker.hasShadow);
        assertEquals(Color.parseColor(colors.presetColors[11]) & 0xffffff, Color.rgb(sticker.shadowColorRed,
                sticker.shadowColorGreen, sticker.shadowColorBlue) & 0xffffff);
        assertEquals(102, sticker.shadowColorAlpha);

        activity.findViewById(R.id.addtext_adjust).performClick();
        AddTextAdjustView adjust = activity.findViewById(R.id.addtext_adjustview);
        adjust.upperCaseButton.performClick();
        adjust.rightAlignButton.performClick();
        assertEquals("HELLO WORLD", sticker.getNormalText());

        Bitmap merged = stage.getResultBit();
        assertEquals(600, merged.getWidth());
        assertEquals(400, merged.getHeight());
        assertTrue(Color.alpha(merged.getPixel(300, 200)) > 0);

        activity.findViewById(R.id.addtext_ok).performClick();
        assertTrue(activity.isFinishing());
        View canvas = editor.findViewById(mobi.alriro.common.R.id.collage_canvas);
        assertSame(sticker, find(canvas, StrokeTextView.class));
        close(activity);

        // A tap on the placed sticker asks for its new text.
        long now = android.os.SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Intent retype = shadowOf(editor).getNextStartedActivity();
        assertEquals("HELLO WORLD", retype.getStringExtra(AddTextEditAct.EXTRA_EDIT_CONTENT));
        AddTextEditAct quick = open(AddTextEditAct.class, retype);
        ((EditText) quick.findViewById(R.id.addtext_edit)).setText("see you");
        quick.findViewById(R.id.addtext_ok).performClick();
        assertEquals("see you", sticker.getNormalText());

        // Reopen it for restyling.
        ((android.view.ViewGroup) sticker.getParent()).removeView(sticker);
        AddTextActivity again = open(AddTextActivity.class, new Intent().putExtra("isEdit", true).putExtra("isClickEdit", true));
        screen = again;
        Map<String, Object> event = new HashMap<>();
        event.put("type", "edit_text");
        event.put("is_form_history", false);
        event.put("text_sticker", sticker);
        EventBus.getDefault().post(event);
        layout();
        AddTextColorView colors2 = again.findViewById(R.id.addtext_colorview);
        assertTrue(colors2.textColors.get(7).selected);
        assertEquals(50, colors2.textAlpha);
        assertEquals(127, sticker.textAlpha);
        assertTrue(colors2.outlineColors.get(5).selected);
        assertEquals(40, colors2.outlineSize);
        assertTrue(colors2.shadowColors.get(12).selected);
        assertEquals(102, sticker.shadowColorAlpha);
        assertTrue(colors2.bgColors.get(3).selected);
        colors2.findViewById(R.id.addtext_color_bg).performClick();
        assertEquals(153, sticker.bgAlpha);
        AddTextAdjustView adjust2 = again.findViewById(R.id.addtext_adjustview);
        assertTrue(adjust2.upperCaseButton.isChecked());
        assertTrue(adjust2.rightAlignButton.isChecked());
        for (TextTypFaceBean bean : again.typefaceList) assertEquals(bean.name.equals(font.name), bean.selected);
        assertEquals("see you", sticker.getNormalText());
    }
}
