/*
 * Exercises font management end to end under Robolectric. A font file copied into the app's font
 * folder appears in the text editor's list. The manager screen hides, deletes and reorders entries
 * and stores the order under "sp_font_sort". The storage browser imports the font files a user
 * picks. The helpers open the editor in edit mode, read the names it lists and fetch a recycler
 * row by adapter position. Tests that check the "RefreshFont" event register this test on the
 * default EventBus first, then read the captured maps from posted.
 */
package mobi.alriro.textsticker;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import app.shop.*;
import java.io.*;
import java.util.*;
import midatix.github.com.base_libs.Utils.*;
import mobi.alriro.textsticker.instatetext.resource.manager.*;
import mobi.alriro.textsticker.newText.*;
import mobi.alriro.textsticker.newText.bean.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

public class FontManagementTest extends TextTestSupport {

    /**
     * Every test here reaches the font list through this editor, opened with "isEdit" set to true.
     */
    private AddTextActivity textEditor() {
        return open(AddTextActivity.class, new Intent().putExtra("isEdit", true));
    }

    /**
     * Keeps typefaceList order, so tests can assert both a font's position and whether it is
     * listed at all.
     */
    private static List<String> names(AddTextActivity activity) {
        List<String> names = new ArrayList<>();
        for (TextTypFaceBean bean : activity.typefaceList) names.add(bean.name);
        return names;
    }

    /**
     * Fails with NullPointerException when the position has no bound view holder, which is why tap
     * scrolls to each position and lays out before reading it.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.fontTextView)).getText().toString();
    }

    /**
     * Before the manager opens, the editor lists the copied MyHand second, right after the first
     * bundled font.
     */
    @Test
    public void managerReordersHidesAndDeletesFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        copyAsset(context, "text_fonts/Sail.otf", new File(FileUtil.getStorageDir("/.font/"), "MyHand.ttf"));
        AddTextActivity editor = textEditor();
        assertEquals("MyHand", names(editor).get(1));
        click(editor, R.id.addtext_manager_font);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Registered before the manager opens, so the "RefreshFont" post sent when OK is pressed
        // lands in posted.get(0).
        EventBus.getDefault().register(this);

        // The manager is opened with the very intent the editor started, as the system would
        // deliver it.
        TextManagerActivity manager = open(TextManagerActivity.class, intent);
        layout();
        RecyclerView list = manager.findViewById(R.id.managerRecyclerView);
        assertEquals("Cabin", rowName(list, 0));
        // The first row, Cabin, has no iconImageView, so the first font can be neither hidden nor
        // deleted.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iconImageView).getVisibility());
        // By the later asserts, the icon on row 2 hides AbhayaLibre and the icon on row 1 opens a
        // dialog whose fl_delete removes the added MyHand, so AbhayaLibre moves up to row 1.
        click(row(list, 2), R.id.iconImageView);
        click(row(list, 1), R.id.iconImageView);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fl_delete);
        layout();
        assertEquals("AbhayaLibre", rowName(list, 1));

        // Drag OSTRICH (row 2) by its handle above AbhayaLibre (row 1).
        View handle = row(list, 2).findViewById(R.id.sortImageView);
        // Aims at the middle of the sortImageView handle, which sits at the row's right end: half
        // the handle's width in from the right edge, and halfway down the row.
        float x = row(list, 2).getRight() - handle.getWidth() / 2f;
        float y = row(list, 2).getTop() + row(list, 2).getHeight() / 2f;
        // A lift of 1.2 row heights carries the touch past all of row 1. For example, 100 px rows
        // give a 120 px lift in six 20 px steps.
        float up = row(list, 1).getHeight() * 1.2f;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // A layout after each MOVE keeps the rows' positions current before the next step of the
        // drag.
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - up * i / 6));
            layout();
        }
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y - up));
        layout();
        // OK is the step that writes the order; the Back path below shows that leaving any other
        // way writes nothing.
        click(manager, R.id.okImageView);

        // The stored order keeps the hidden AbhayaLibre as an entry flagged hidden. The editor's
        // list drops both hidden and deleted fonts.
        List<FontSortBean> order = FontManager.getInstance().getSortBeans();
        assertEquals("OSTRICH", order.get(1).getName());
        assertEquals("AbhayaLibre", order.get(2).getName());
        assertTrue(order.get(2).isHidden());
        // Kept so the Back path below can prove the stored string did not change.
        String saved = (String) RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", "");
        assertFalse(saved.contains("MyHand"));
        assertTrue(saved.indexOf("OSTRICH") < saved.indexOf("AbhayaLibre"));
        assertEquals("RefreshFont", posted.get(0).get("type"));
        assertEquals("OSTRICH", names(editor).get(1));
        assertFalse(names(editor).contains("AbhayaLibre"));
        assertFalse(names(editor).contains("MyHand"));

        // Back leaves the saved order as it was.
        TextManagerActivity again = open(TextManagerActivity.class, null);
        layout();
        click(row((RecyclerView) again.findViewById(R.id.managerRecyclerView), 1), R.id.iconImageView);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(saved, RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", ""));
    }

    @Test
    public void fontFilesAreImportedFromStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        copyAsset(context, "text_fonts/Sail.otf", new File(folder, "Alpha.ttf"));
        copyAsset(context, "text_fonts/Cabin.ttf", new File(folder, "Beta.otf"));
        // The browser shows 3 rows here, the same as aDroppedPickLeavesNoMarkOnTheRows shows for a
        // folder holding only two fonts, so notes.txt gets no row; rows 1 and 2 are the font
        // files.
        new File(folder, "notes.txt").createNewFile();

        AddFontPathActvity browser = open(AddFontPathActvity.class, null);
        layout();
        RecyclerView grid = browser.findViewById(R.id.file_selector_view);
        tap(grid, "MyFonts");
        assertEquals(3, grid.getAdapter().getItemCount());
        click(row(grid, 1), R.id.root);
        layout();
        click(row(grid, 2), R.id.root);
        layout();
        // Both picks are imported, and the copy in the font folder keeps its file name and is not
        // empty.
        assertEquals(2, confirm(browser));
        assertTrue(new File(FileUtil.getStorageDir("/.font/"), "Alpha.ttf").length() > 0);

        // A pick made before the back key goes up a level is dropped.
        copyAsset(context, "text_fonts/Roboto.ttf", new File(Environment.getExternalStorageDirectory(), "Gamma.ttf"));
        browser = open(AddFontPathActvity.class, null);
        layout();
        grid = browser.findViewById(R.id.file_selector_view);
        tap(grid, "MyFonts");
        click(row(grid, 1), R.id.root);
        // Back goes up to the root and drops the row 1 pick. Only Gamma.ttf is then picked, so
        // confirm reports 1.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(grid, "Gamma.ttf");
        assertEquals(1, confirm(browser));
        AddTextActivity editor = textEditor();
        // Imported files are listed by name without their extensions.
        assertTrue(names(editor).containsAll(Arrays.asList("Alpha", "Beta")));

        // From Android Q the system picker hands a document over.
        click(editor, R.id.addtext_local_font);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("font/ttf", pick.getType());
        File picked = new File(context.getCacheDir(), "Picked.ttf");
        copyAsset(context, "text_fonts/Roboto.ttf", picked);
        // The result is a plain file URI with no name row from the content resolver, and the font
        // is listed second as "Font".
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("Font", names(editor).get(1));

        // A document named without an extension keeps its name.
        File unnamed = new File(context.getCacheDir(), "Handwriting");
        copyAsset(context, "text_fonts/Sail.otf", unnamed);
        Uri document = Uri.fromFile(unnamed);
        // The stub cursor says it has a first row, puts every column at index 0 and answers any
        // string query with "Handwriting", so the import reads its name from the resolver.
        shadowOf(context.getContentResolver()).setCursor(document, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return "Handwriting"; }
            public void close() { }
        });
        layout();
        click(editor, R.id.addtext_local_font);
        pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("Handwriting", names(editor).get(1));
    }

    @Test
    public void aDroppedPickLeavesNoMarkOnTheRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        copyAsset(context, "text_fonts/Sail.otf", new File(folder, "Alpha.ttf"));
        copyAsset(context, "text_fonts/Cabin.ttf", new File(folder, "Beta.ttf"));
        AddFontPathActvity browser = open(AddFontPathActvity.class, null);
        layout();
        RecyclerView grid = browser.findViewById(R.id.file_selector_view);

        // A pick dropped by leaving the folder is not shown when the folder is opened again.
        tap(grid, "MyFonts");
        click(row(grid, 1), R.id.root);
        layout();
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        layout();
        tap(grid, "MyFonts");
        // Three rows: the two font files and one other entry, matching the count in
        // fontFilesAreImportedFromStorage.
        for (int i = 0; i < 3; i++) {
            View mark = row(grid, i).findViewById(R.id.selected);
            assertEquals(R.drawable.shape_font_nosel, shadowOf(mark.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aFontNamedLikeABundledOneHasOneRow() throws Exception {
        // The order is saved before a font file named like a bundled one arrives.
        FontManager.getInstance();
        FontManager.instance = null;
        copyAsset(RuntimeEnvironment.getApplication(), "text_fonts/Cabin.ttf",
                new File(FileUtil.getStorageDir("/.font/"), "Roboto.ttf"));
        // Checked twice: first on the rebuilt order, then after OK has stored it again. Both times
        // the rows match the sort beans one for one.
        for (int i = 0; i < 2; i++) {
            TextManagerActivity manager = open(TextManagerActivity.class, null);
            layout();
            RecyclerView list = manager.findViewById(R.id.managerRecyclerView);
            assertEquals(FontManager.getInstance().getSortBeans().size(), list.getAdapter().getItemCount());
            click(manager, R.id.okImageView);
        }
    }

    /**
     * Scrolls each position into view and lays out so row() finds a bound holder, then clicks the
     * first row whose file_path text equals name. If no row matches, nothing is clicked, and the
     * final layout settles the list either way.
     */
    private void tap(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            layout();
            if (name.contentEquals(((TextView) row(grid, i).findViewById(R.id.file_path)).getText())) {
                click(row(grid, i), R.id.root);
                break;
            }
        }
        layout();
    }

    /**
     * Confirms the browser's picks and returns how many it imported.
     */
    private static int confirm(Activity browser) throws InterruptedException {
        // Polls up to 100 times at 20 ms each, about two seconds, idling the main looper between
        // real sleeps until the browser finishes. A browser that never finishes fails on the
        // result code below. A missing "num" extra reads as 0.
        click(browser, R.id.setting_yes);
        for (int i = 0; i < 100 && !browser.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        return shadowOf(browser).getResultIntent().getIntExtra("num", 0);
    }

    @Test
    public void editContentScreenShowsItsLayout() {
        // Passes when the layout puts an EditText anywhere under android.R.id.content.
        Activity content = open(AddtextEditContentActivity.class, null);
        assertNotNull(find(content.findViewById(android.R.id.content), EditText.class));
    }
}
