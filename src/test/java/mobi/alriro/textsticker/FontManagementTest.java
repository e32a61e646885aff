package mobi.alriro.textsticker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.newText.AddFontPathActvity;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.AddtextEditContentActivity;
import mobi.alriro.textsticker.newText.TextManagerActivity;
import mobi.alriro.textsticker.newText.bean.FontSortBean;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;
import mobi.alriro.textsticker.newText.view.AddTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FontManagementTest extends TextTestSupport {

    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        posted.add(event.get("type"));
    }

    @After
    public void forget() {
        AddTextView.backgroundBitmap = null;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private AddTextActivity textEditor() {
        AddTextView.backgroundBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        return open(AddTextActivity.class, new Intent().putExtra("isEdit", true));
    }

    private static List<String> names(AddTextActivity activity) {
        List<String> names = new ArrayList<>();
        for (TextTypFaceBean bean : activity.typefaceList) names.add(bean.name);
        return names;
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void managerReordersHidesAndDeletesFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FontsAndTexturesTest.copyAsset(context, "text_fonts/Sail.otf", new File(FileUtil.getStorageDir("/.font/"), "MyHand.ttf"));
        AddTextActivity editor = textEditor();
        assertEquals("MyHand", names(editor).get(1));
        editor.findViewById(R.id.addtext_manager_font).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextManagerActivity.class.getName(), intent.getComponent().getClassName());
        EventBus.getDefault().register(this);

        TextManagerActivity manager = open(TextManagerActivity.class, intent);
        screen = manager;
        layout();
        RecyclerView list = manager.findViewById(R.id.managerRecyclerView);
        assertEquals("Cabin", ((TextView) row(list, 0).findViewById(R.id.fontTextView)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iconImageView).getVisibility());
        row(list, 2).findViewById(R.id.iconImageView).performClick();
        row(list, 1).findViewById(R.id.iconImageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.fl_delete).performClick();
        layout();
        assertEquals("AbhayaLibre", ((TextView) row(list, 1).findViewById(R.id.fontTextView)).getText().toString());

        // Drag OSTRICH (row 2) by its handle above AbhayaLibre (row 1).
        View handle = row(list, 2).findViewById(R.id.sortImageView);
        float x = row(list, 2).getRight() - handle.getWidth() / 2f;
        float y = row(list, 2).getTop() + row(list, 2).getHeight() / 2f;
        float up = row(list, 1).getHeight() * 1.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y - up * i / 6, 0));
            layout();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y - up, 0));
        layout();
        manager.findViewById(R.id.okImageView).performClick();

        List<FontSortBean> order = FontManager.getInstance().getSortBeans();
        assertEquals("OSTRICH", order.get(1).getName());
        assertEquals("AbhayaLibre", order.get(2).getName());
        assertTrue(order.get(2).isHidden());
        String saved = (String) RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", "");
        assertFalse(saved.contains("MyHand"));
        assertTrue(saved.indexOf("OSTRICH") < saved.indexOf("AbhayaLibre"));
        assertTrue(posted.contains("RefreshFont"));
        assertEquals("OSTRICH", names(editor).get(1));
        assertFalse(names(editor).contains("AbhayaLibre"));
        assertFalse(names(editor).contains("MyHand"));

        // Back leaves the saved order as it was.
        TextManagerActivity again = open(TextManagerActivity.class, null);
        screen = again;
        layout();
        row((RecyclerView) again.findViewById(R.id.managerRecyclerView), 1).findViewById(R.id.iconImageView).performClick();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(saved, RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", ""));
    }

    @Test
    public void fontFilesAreImportedFromStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        FontsAndTexturesTest.copyAsset(context, "text_fonts/Sail.otf", new File(folder, "Alpha.ttf"));
        FontsAndTexturesTest.copyAsset(context, "text_fonts/Cabin.ttf", new File(folder, "Beta.otf"));
        new File(folder, "notes.txt").createNewFile();

        AddFontPathActvity browser = open(AddFontPathActvity.class, null);
        screen = browser;
        layout();
        RecyclerView grid = browser.findViewById(R.id.file_selector_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if ("MyFonts".contentEquals(((TextView) cell.findViewById(R.id.file_path)).getText())) {
                cell.findViewById(R.id.root).performClick();
            }
        }
        layout();
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 1).findViewById(R.id.root).performClick();
        layout();
        row(grid, 2).findViewById(R.id.root).performClick();
        layout();
        browser.findViewById(R.id.setting_yes).performClick();
        for (int i = 0; i < 100 && !browser.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(2, shadowOf(browser).getResultIntent().getIntExtra("num", 0));
        assertTrue(new File(FileUtil.getStorageDir("/.font/"), "Alpha.ttf").length() > 0);

        AddTextActivity editor = textEditor();
        assertTrue(names(editor).containsAll(java.util.Arrays.asList("Alpha", "Beta")));

        // From Android Q the system picker hands a document over.
        editor.findViewById(R.id.addtext_local_font).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("font/ttf", pick.getType());
        File picked = new File(context.getCacheDir(), "Picked.ttf");
        FontsAndTexturesTest.copyAsset(context, "text_fonts/Roboto.ttf", picked);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("Font", names(editor).get(1));
    }

    @Test
    public void editContentScreenShowsItsLayout() {
        Activity content = open(AddtextEditContentActivity.class, null);
        assertTrue(content.findViewById(android.R.id.content) != null
                && find(content.findViewById(android.R.id.content), EditText.class) != null);
    }
}
