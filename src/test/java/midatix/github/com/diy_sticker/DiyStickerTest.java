/*
 * Runs the DIY sticker flow end to end under Robolectric: picking a picture, cutting it out by
 * lasso or shape, erasing, saving, listing, returning and deleting stickers, plus the brush screen
 * and the editor's sticker tool. Helpers build the input: picture writes a two-colour PNG, touch,
 * lasso and erase send motion events, frame forces a draw, and idleUntil pumps the main looper
 * until a condition holds. Screens hand work on through Robolectric's recorded intents and
 * results, which makeSticker passes along by hand. Static fields the screens share are reset after
 * each test.
 */
package midatix.github.com.diy_sticker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import mobi.alriro.common.Tools;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.res.ShapeManager;
import midatix.github.com.diy_sticker.view.CutoutView;
import midatix.github.com.diy_sticker.view.NewBrushLayout;
import midatix.github.com.diy_sticker.view.NewCutoutLayout;
import mobi.alriro.common.activity.TemplateCollageActivity;
import photo.crop.BitmapLoader2;
import photo.editor.common.lib.widget.dialog.ExitDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DIY sticker part as a user runs it: the sticker list, the cut-out screen (lasso, shapes,
 * eraser), the brush screen and the editor's sticker tool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyStickerTest {

    /**
     * Tests set or leave behind these statics (enabled flag, watermark, source bitmap, crop box,
     * clip path); resetting them keeps one test's state out of the next.
     */
    @After
    public void resetStatics() {
        AppUtils.isEnabled = true;
        AppUtils.watermarkBitmap = null;
        NewCutoutActivity.oldBit = null;
        NewDiyBrushActivity.cutterSize = null;
        CutoutView.clipPath = null;
    }

    /**
     * Pumps the main looper in 50 ms steps with short real sleeps so background work can finish,
     * and fails once 15 s of wall time pass without the condition holding.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** A 600x400 picture: red, with a blue right half. */
    private static Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipping to x 300 to 600 limits the second fill to the right half.
        canvas.clipRect(300, 0, 600, 400);
        canvas.drawColor(Color.BLUE);
        // Written as a PNG into the app cache so the screens load it through a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are the same, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void frame(View view) {
        // Draws into a throwaway bitmap the size of the view, so the view's drawing code runs as
        // it would on screen.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void key(Activity activity, int action) {
        // Only the action varies; the list test finishes on a down alone, while the cut-out tests
        // send a down and then an up.
        activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    private static NewCutoutLayout stage(final Activity activity) throws InterruptedException {
        final NewCutoutLayout layout = activity.findViewById(R.id.layout_cutout_new);
        // The cut-out view gets its size only after layout, and lasso and shape geometry depend on
        // it, so wait for a non-zero width.
        idleUntil(() -> layout.cutoutView.getWidth() > 0);
        return layout;
    }

    /** Draws an arc of radius r around the stage centre, 20 degrees a step (18 steps close it). */
    private static void lasso(View view, float r, int steps, boolean lift) {
        // The stroke starts at angle 0, (cx + r, cy), and step i sits at i*20 degrees, so 18 steps
        // come back to the start while 6 steps leave a 120 degree open arc.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx + r, cy);
        for (int i = 1; i <= steps; i++) {
            double a = 2 * Math.PI * i / 18;
            touch(view, MotionEvent.ACTION_MOVE, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)));
        }
        // Drawn before the finger lifts, so the outline in progress is rendered.
        frame(view);
        // The up event lands on the starting point, which closes the outline when all 18 steps
        // were drawn.
        if (lift) touch(view, MotionEvent.ACTION_UP, cx + r, cy);
    }

    private static NewCutBrushFragment brushFragment(final NewCutoutActivity activity) throws InterruptedException {
        // The brush fragment appears after the outline closes; wait until it is attached, visible
        // and its brush view has a width.
        idleUntil(() -> {
            NewCutBrushFragment f = (NewCutBrushFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_brush");
            return f != null && f.getView() != null && f.isVisible()
                    && ((NewBrushLayout) f.getView().findViewById(R.id.brushlayout)).getDiyBrushView().getWidth() > 0;
        });
        return (NewCutBrushFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_brush");
    }

    /**
     * A 40 px stroke to the right of (x, y).
     */
    private static void erase(View brush, float x, float y) {
        touch(brush, MotionEvent.ACTION_DOWN, x, y);
        touch(brush, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(brush, MotionEvent.ACTION_UP, x + 40, y);
    }

    private static String[] names(String folder) {
        // File.list gives no fixed order, so sorting lets tests compare the big and small folders
        // entry by entry.
        String[] names = FileUtil.getStorageDir(folder).list();
        Arrays.sort(names);
        return names;
    }

    /** From the sticker list: add, pick the picture, cut it out (lasso + eraser, or a shape), save. */
    private static String makeSticker(Uri picture, boolean lasso) throws Exception {
        final NewDiystickerActivity list = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        final ShadowActivity shadowList = shadowOf(list);
        RecyclerView grid = list.findViewById(R.id.diysicker_grid);
        // An empty list shows the init button; otherwise position 0 starts the add flow, one item
        // ahead of the stickers, as the later count of 3 for 2 stickers shows.
        if (grid.getAdapter().getItemCount() == 0) {
            list.findViewById(R.id.diysticker_init).performClick();
        } else {
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon).performClick();
        }
        // The add flow asks for an image with ACTION_PICK; the test answers with the picture's Uri
        // as if it had been chosen.
        ShadowActivity.IntentForResult pick = shadowList.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowList.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The cut-out screen is started only after the picked image is handled, so wait for the
        // next started activity.
        idleUntil(() -> shadowList.peekNextStartedActivityForResult() != null);
        Intent cut = shadowList.getNextStartedActivityForResult().intent;
        assertEquals(NewCutoutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(picture.toString(), cut.getStringExtra("uri"));
        assertEquals("DIY", cut.getStringExtra("type"));

        // Robolectric does not launch started intents, so the cut-out screen is built from the
        // recorded one.
        final NewCutoutActivity cutout = Robolectric.buildActivity(NewCutoutActivity.class, cut).setup().get();
        NewCutoutLayout stage = stage(cutout);
        if (lasso) {
            // Closing the outline switches to the eraser; one stroke through the middle is erased.
            lasso(stage.cutoutView, 150, 18, true);
            NewCutBrushFragment brush = brushFragment(cutout);
            View brushView = ((NewBrushLayout) brush.getView().findViewById(R.id.brushlayout)).getDiyBrushView();
            // Erases across the brush view's centre, which is why the saved lasso sticker is
            // transparent in the middle.
            erase(brushView, brushView.getWidth() / 2f, brushView.getHeight() / 2f);
            brush.getView().findViewById(R.id.btn_addok).performClick();
        } else {
            // Choosing shape mode places the first shape without further input; frame draws it
            // before the cut.
            cutout.findViewById(R.id.button_shape).performClick();
            frame(stage.cutoutView);
            cutout.findViewById(R.id.btn_cutout).performClick();
        }
        // Saving finishes the cut-out screen only after idling, so pump until it is finishing.
        idleUntil(cutout::isFinishing);
        // The cut-out screen uses REQUEST_IMG as its result code, and passing it back makes the
        // list finish.
        assertEquals(NewCutoutActivity.REQUEST_IMG, shadowOf(cutout).getResultCode());
        Intent result = shadowOf(cutout).getResultIntent();
        // Passes the result along by hand; the list then finishes with a one-element list holding
        // the sticker's path.
        shadowList.receiveResult(cut, shadowOf(cutout).getResultCode(), result);
        assertTrue(list.isFinishing());
        String path = result.getStringExtra("data");
        assertEquals(Collections.singletonList(path), shadowList.getResultIntent().getStringArrayListExtra("data"));
        return path;
    }

    @Test
    public void stickersCutByLassoAndByShapeAreListedReturnedAndDeleted() throws Exception {
        Uri picture = picture();
        Bitmap lasso = BitmapFactory.decodeFile(makeSticker(picture, true));
        // The outline's box (about 300 px), the erased stroke through its centre, red inside.
        assertEquals(300, lasso.getWidth(), 4);
        assertEquals(0, Color.alpha(lasso.getPixel(lasso.getWidth() / 2, lasso.getHeight() / 2)));
        assertEquals(Color.RED, lasso.getPixel(20, lasso.getHeight() / 2));
        // A corner outside the outline is fully transparent.
        assertEquals(0, Color.alpha(lasso.getPixel(3, 3)));
        String shapePath = makeSticker(picture, false);
        Bitmap shape = BitmapFactory.decodeFile(shapePath);
        // Shape 1 is a circle of 280 px put in the middle: red on its left, blue on its right.
        assertEquals(280, shape.getWidth(), 4);
        // OR-ing 0xff000000 forces full alpha, so only the colour channels are compared.
        assertEquals(Color.RED, shape.getPixel(40, shape.getHeight() / 2) | 0xff000000);
        assertEquals(Color.BLUE, shape.getPixel(shape.getWidth() - 40, shape.getHeight() / 2) | 0xff000000);

        String[] big = names(AppUtils.stickerFolder);
        // Two saves give two big files, each with a small copy of the same name.
        assertEquals(2, big.length);
        assertArrayEquals(big, names(AppUtils.smallStickerFolder));

        NewDiystickerActivity list = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.diysicker_grid);
        // Three items for two stickers: the add tile plus one per sticker, with the init button
        // hidden.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.diysticker_init).getVisibility());
        // Newest first: the shape sticker, returned as its big path.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_icon).performClick();
        assertEquals(Collections.singletonList(shapePath), shadowOf(list).getResultIntent().getStringArrayListExtra("data"));

        list = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        grid = list.findViewById(R.id.diysicker_grid);
        // A long press shows the item's delete button; deleting removes the big file and its small
        // copy and drops one item from the grid.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertFalse(new File(shapePath).exists());
        assertEquals(1, names(AppUtils.stickerFolder).length);
        assertArrayEquals(names(AppUtils.stickerFolder), names(AppUtils.smallStickerFolder));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void listClosesByTopLineBackAndFastDragDownAtTheTop() throws Exception {
        NewDiystickerActivity list = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        // With no stickers the init button shows; a tap on the top line finishes with DIY_CLOSE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.diysticker_init).getVisibility());
        list.findViewById(R.id.diysicker_topline).performClick();
        assertTrue(list.isFinishing());
        assertEquals(NewDiystickerActivity.DIY_CLOSE, shadowOf(list).getResultCode());

        list = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        // A back key down alone also finishes the list with DIY_CLOSE.
        key(list, KeyEvent.ACTION_DOWN);
        assertTrue(list.isFinishing());
        assertEquals(NewDiystickerActivity.DIY_CLOSE, shadowOf(list).getResultCode());

        // With a sticker the list lays out at the top, which arms the drag-to-close.
        Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.getStorageDir(AppUtils.smallStickerFolder), "diy_1.png"))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The list sets isEnabled back to true once it is ready, so clearing it first and waiting
        // for true tells the test when to drag.
        AppUtils.isEnabled = false;
        final NewDiystickerActivity dragged = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        idleUntil(() -> AppUtils.isEnabled);
        RecyclerView grid = dragged.findViewById(R.id.diysicker_grid);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 60, 0));
        // 340 px down within 30 ms, starting near the top of the grid, counts as a fast drag and
        // closes the list.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertTrue(dragged.isFinishing());
    }

    @Test
    public void cutoutGuideShowsOnceClearResetsAndBackAsksOnlyWithChanges() throws Exception {
        // A picture shared to the app opens the cut-out screen too.
        Intent shared = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture());
        // ACTION_SEND with EXTRA_STREAM opens the same screen; the first launch shows the guide,
        // and a tap hides it.
        NewCutoutActivity first = Robolectric.buildActivity(NewCutoutActivity.class, shared).setup().get();
        View guide = first.findViewById(R.id.brush_guide_rl);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        stage(first);
        // With no cut made, back down and up finish the screen without asking.
        key(first, KeyEvent.ACTION_DOWN);
        key(first, KeyEvent.ACTION_UP);
        assertTrue(first.isFinishing());

        Intent intent = new Intent().putExtra("uri", picture().toString()).putExtra("type", "DIY");
        NewCutoutActivity activity = Robolectric.buildActivity(NewCutoutActivity.class, intent).setup().get();
        // The guide stays hidden on the second launch, so the first one was recorded as seen.
        assertEquals(View.GONE, activity.findViewById(R.id.brush_guide_rl).getVisibility());
        NewCutoutLayout stage = stage(activity);
        // An open outline shows the clear button; clearing empties the cut-out, which cannot be saved.
        lasso(stage.cutoutView, 150, 6, true);
        frame(stage.cutoutView);
        View clear = activity.findViewById(R.id.btn_cutclear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // After clear the stage reports empty, and saving an empty cut-out only shows the
        // diysticker_isnull toast.
        assertTrue(stage.isEmpty());
        assertEquals(View.GONE, clear.getVisibility());
        activity.findViewById(R.id.btn_cutout).performClick();
        assertEquals(activity.getString(R.string.diysticker_isnull), ShadowToast.getTextOfLatestToast());

        key(activity, KeyEvent.ACTION_DOWN);
        key(activity, KeyEvent.ACTION_UP);
        // With changes made, back opens an ExitDialog instead of finishing.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.dismiss();
        activity.findViewById(R.id.btn_cutoutback).performClick();
        // The on-screen back button opens a new dialog; wait until it replaces the dismissed one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        // Walks the dialog's content view: its first child's second child holds the buttons, and
        // the second of those leaves the screen.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraserButtonAfterBrushAndShapeModesErasesAgain() throws Exception {
        Intent intent = new Intent().putExtra("uri", picture().toString()).putExtra("type", "DIY");
        NewCutoutActivity activity = Robolectric.buildActivity(NewCutoutActivity.class, intent).setup().get();
        lasso(stage(activity).cutoutView, 150, 18, true);
        DiyBrushView brush = ((NewBrushLayout) brushFragment(activity).getView().findViewById(R.id.brushlayout)).getDiyBrushView();
        activity.findViewById(R.id.button_brush).performClick();
        // The brush button turns the brush page to drawing, so eraserMode is false.
        assertFalse(brush.eraserMode);
        // Shape mode hides the brush page; the eraser button shows it again as the eraser.
        activity.findViewById(R.id.button_shape).performClick();
        activity.findViewById(R.id.button_rub).performClick();
        // Idling lets the brush page shown again by the eraser button switch back before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(brush.eraserMode);
    }

    @Test
    public void collageModeCutsTheWatermarkWithAScaledShapeAndMissingPicturesClose() throws Exception {
        Bitmap watermark = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        watermark.eraseColor(Color.GREEN);
        // With type DIY_COLLAGE and no uri the screen cuts AppUtils.watermarkBitmap, here a green
        // 600x400.
        AppUtils.watermarkBitmap = watermark;
        NewCutoutActivity activity = Robolectric.buildActivity(NewCutoutActivity.class,
                new Intent().putExtra("type", "DIY_COLLAGE")).setup().get();
        NewCutoutLayout stage = stage(activity);
        activity.findViewById(R.id.button_shape).performClick();
        RecyclerView shapes = activity.findViewById(R.id.shape_list);
        // The shape list is measured and laid out by hand at 720x200 so its view holders exist; it
        // holds ten tiles.
        shapes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        shapes.layout(0, 0, 720, 200);
        assertEquals(10, shapes.getAdapter().getItemCount());
        // The fourth tile is shape 4, a 280 px diamond; its handle scales it by 1.5.
        shapes.findViewHolderForAdapterPosition(3).itemView.performClick();
        CutoutView view = stage.cutoutView;
        frame(view);
        // getBoundsPoints gives x,y pairs, and entries 2 and 3 (the second pair) are used as the
        // scaling handle.
        float[] corners = view.getBoundsPoints();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        float hx = corners[2], hy = corners[3];
        touch(view, MotionEvent.ACTION_DOWN, hx, hy);
        // Moving the handle to 1.5 times its distance from the centre scales the 280 px diamond to
        // about 420 px, above the 280*1.4 = 392 px the check needs.
        touch(view, MotionEvent.ACTION_MOVE, cx + (hx - cx) * 1.5f, cy + (hy - cy) * 1.5f);
        touch(view, MotionEvent.ACTION_UP, cx + (hx - cx) * 1.5f, cy + (hy - cy) * 1.5f);
        activity.findViewById(R.id.btn_cutout).performClick();
        idleUntil(activity::isFinishing);
        // Collage mode finishes with RESULT_OK, not REQUEST_IMG.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The sticker folder holds only this run's file, so the first sorted name is the new
        // sticker.
        Bitmap sticker = BitmapFactory.decodeFile(new File(FileUtil.getStorageDir(AppUtils.stickerFolder), names(AppUtils.stickerFolder)[0]).getPath());
        assertTrue(sticker.getHeight() > 280 * 1.4f);
        assertEquals(Color.GREEN, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2) | 0xff000000);
        assertEquals(0, Color.alpha(sticker.getPixel(3, 3)));

        Uri missing = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png"));
        final NewCutoutActivity broken = Robolectric.buildActivity(NewCutoutActivity.class,
                new Intent().putExtra("uri", missing.toString()).putExtra("type", "DIY")).setup().get();
        // A Uri to a missing file makes the screen show the picerrortoast text and finish.
        idleUntil(broken::isFinishing);
        assertEquals(broken.getString(R.string.picerrortoast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyShapeHasItsMaskAndOutline() throws Exception {
        ShapeManager shapes = ShapeManager.getInstance(RuntimeEnvironment.getApplication());
        // Every shape's mask must load from assets; shapes 1 and up also need shape/path/i.xml,
        // and open throws when that file is missing.
        assertEquals(11, shapes.getCount());
        for (int i = 0; i < shapes.getCount(); i++) {
            String mask = ((app.image.ImageRes) shapes.getItem(i)).getImageFileName();
            assertNotNull(mask, BitmapLoader2.getAssetBitmap(RuntimeEnvironment.getApplication().getResources(), mask));
            if (i > 0) RuntimeEnvironment.getApplication().getAssets().open("shape/path/" + i + ".xml").close();
        }
    }

    @Test
    public void brushScreenErasesUndoesRedoesAndSavesTheBounds() throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(picture().getPath());
        NewCutoutActivity.oldBit = bitmap;
        // The crop box is left, top, right, bottom: 200x100 starting at (10, 10), which sets the
        // size of the saved file.
        NewDiyBrushActivity.cutterSize = new float[]{10, 10, 210, 110};
        NewDiyBrushActivity activity = Robolectric.buildActivity(NewDiyBrushActivity.class).setup().get();
        final DiyBrushView brush = ((NewBrushLayout) activity.findViewById(R.id.brushlayout)).getDiyBrushView();
        idleUntil(() -> brush.getWidth() > 0 && brush.eraserMode);
        // A stroke near the top-left of the crop box; the saved pixel (20, 30) is later checked to
        // be transparent.
        erase(brush, 20, 40);
        View undo = activity.findViewById(R.id.btn_back), redo = activity.findViewById(R.id.btn_go);
        assertTrue(undo.isClickable());
        // After one undo nothing is left to undo, so undo turns unclickable and redo turns
        // clickable.
        undo.performClick();
        assertFalse(undo.isClickable());
        assertTrue(redo.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        redo.performClick();
        assertFalse(redo.isClickable());

        SeekBar size = activity.findViewById(R.id.alpharlpicbar);
        // Moving the size bar shows a preview whose width equals the progress, 80 px.
        size.setProgress(80);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_show).getVisibility());
        assertEquals(80, activity.findViewById(R.id.show_size_real_time).getLayoutParams().width);

        // The grid toggle puts the grid behind the cut-out.
        RecyclerView tools = activity.findViewById(R.id.rec);
        // Tool 2 toggles the grid: cut turns false, and the base image then shows the brush's last
        // bitmap.
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(NewDiyBrushActivity.cut);
        ImageView base = ((NewBrushLayout) activity.findViewById(R.id.brushlayout)).getImageView();
        assertNotNull(brush.getLastBrush());
        assertSame(brush.getLastBrush(), ((BitmapDrawable) base.getDrawable()).getBitmap());

        activity.findViewById(R.id.btn_addok).performClick();
        assertEquals(NewDiyBrushActivity.DIYBRUSH_RESULT, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("data"));
        // The saved size follows the crop box, 210 - 10 = 200 wide and 110 - 10 = 100 high, and
        // pixel (100, 80) stays red.
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(20, 30)));
        assertEquals(Color.RED, saved.getPixel(100, 80));
        // Saving also writes exactly one file to the cut-out folder.
        assertEquals(1, names(AppUtils.cutoutFolder).length);
    }

    @Test
    public void brushScreenSavesTheWholeResultWhenTheCropBoxIsEmpty() throws Exception {
        NewCutoutActivity.oldBit = BitmapFactory.decodeFile(picture().getPath());
        // No width, as a straight up-and-down outline gives.
        NewDiyBrushActivity.cutterSize = new float[]{100, 10, 100, 110};
        NewDiyBrushActivity activity = Robolectric.buildActivity(NewDiyBrushActivity.class).setup().get();
        final DiyBrushView brush = ((NewBrushLayout) activity.findViewById(R.id.brushlayout)).getDiyBrushView();
        idleUntil(() -> brush.getWidth() > 0 && brush.eraserMode);
        activity.findViewById(R.id.btn_addok).performClick();
        assertEquals(NewDiyBrushActivity.DIYBRUSH_RESULT, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("data"));
        // With a zero-width box nothing is cropped, and the file is the size of the whole brush
        // view.
        assertEquals(brush.getWidth(), saved.getWidth());
        assertEquals(brush.getHeight(), saved.getHeight());
    }

    @Test
    public void editorStickerToolOpensTheListAndPlacesTheReturnedSticker() throws Exception {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Clicking the tool labelled ds_tool_label starts the sticker list.
        Tools.click(editor, editor.getString(R.string.ds_tool_label));
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(NewDiystickerActivity.class.getName(), open.getComponent().getClassName());

        File file = new File(FileUtil.getStorageDir(AppUtils.stickerFolder), "diy_2.png");
        Bitmap sticker = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout canvas = editor.findViewById(mobi.alriro.common.R.id.collage_canvas);
        int before = canvas.getChildCount();
        // Even a cancelled result that carries a data list of paths places the sticker: one new
        // child on the canvas, 50 px wide as drawn.
        shadowOf(editor).receiveResult(open, Activity.RESULT_CANCELED,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(file.getPath()))));
        assertEquals(before + 1, canvas.getChildCount());
        ImageView placed = (ImageView) canvas.getChildAt(before);
        assertEquals(50, placed.getDrawable().getIntrinsicWidth());
    }
}
