/*
 * Tests GalleryActivity against Robolectric's FakeMediaProvider. Each test inserts image rows,
 * writes their bytes to the path each row reports, launches the activity, and waits until the grid
 * has a child for every row. The tests cover: the loader's filtering and newest-first order,
 * limiting to one folder, numbered selection capped by EXTRA_MAX_COUNT and mirrored in the strip,
 * refusing a picture that failed to load, the long-press preview, the result intent, and the
 * editor's photo tool round trip. The selected and failed URIs are static lists, so setUp clears
 * them. Polling with short real sleeps lets Glide's background loads finish.
 */
package com.example.module_gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_gallery.media.MediaItem;
import com.example.module_gallery.media.MediaUtils;
import com.example.module_gallery.media.PickerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.common.R;
import mobi.alriro.common.Tools;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registering the fake provider under MediaStore.AUTHORITY routes the resolver's inserts
        // and queries to it.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(info);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both lists are static and would otherwise carry picks and failures over from the
        // previous test.
        GalleryActivity.selectedUris.clear();
        GalleryAdapter.failedUris.clear();
    }

    @After
    public void tearDown() {
        // Row ids start again at 1 in every test, so Glide must not keep this test's pictures;
        // it is torn down once the test's own loads are done.
        idle();
        Glide.tearDown();
    }

    @Test
    public void browseListsThePicturesTheLoaderKeepsNewestFirst() {
        // The dateModified values 300, 200 and 100 fix the expected newest-first order, whichever
        // folder a row is in.
        Uri older = insert("Pictures/", "older.jpg", jpeg(400, 300), 100);
        Uri newest = insert("Pictures/", "newest.png", png(400, 400), 300);
        Uri elsewhere = insert("DCIM/Camera/", "elsewhere.jpg", jpeg(400, 300), 200);
        // The next four rows are expected to be left out: one of 600 bytes, under the 1024-byte
        // floor; a GIF; a 100×100 PNG; and one inside a dot folder.
        insert("Pictures/", "tiny.jpg", new byte[600], 400);
        insert("Pictures/", "moving.gif", new byte[4000], 400);
        insert("Pictures/", "icon.png", png(100, 100), 400);
        insert("Pictures/.thumbs/", "hidden.jpg", jpeg(400, 300), 400);

        GalleryActivity activity = start(new Intent());

        assertEquals(Arrays.asList(newest, elsewhere, older), gridUris(activity));
        // Thumbnails come through Glide: the cell shows the picture, not the placeholder.
        int thumbSize = midatix.github.com.base_libs.Utils.display.DisplayUtils.getScreenWidth(activity) / 4;
        waitFor(() -> thumbnailWidth(activity, 0) == thumbSize);
    }

    @Test
    public void browseOneFolderListsOnlyItsDirectChildren() {
        Uri inFolder = insert("Pictures/", "in.jpg", jpeg(400, 300), 100);
        insert("Pictures/Trip/", "deeper.jpg", jpeg(400, 300), 200);
        insert("DCIM/", "other.jpg", jpeg(400, 300), 300);
        insert("Pictures2/", "sibling.jpg", jpeg(400, 300), 400);
        // The absolute Pictures folder under external storage. Pictures/Trip is one level too deep
        // and Pictures2 only shares the prefix, so only in.jpg matches.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";

        GalleryActivity activity = start(new Intent().putExtra(GalleryActivity.EXTRA_FOLDER, folder));

        assertEquals(Arrays.asList(inFolder), gridUris(activity));
    }

    @Test
    public void aFolderNamedAllFromOutsideListsEveryPicture() {
        insert("Pictures/", "a.jpg", jpeg(400, 300), 100);
        insert("DCIM/", "b.jpg", jpeg(400, 300), 200);
        // Launch builds its extras from the command line, so the value is not the literal "all".
        String all = "folder=all".substring("folder=".length());

        GalleryActivity activity = start(new Intent().putExtra(GalleryActivity.EXTRA_FOLDER, all));

        assertEquals(2, gridUris(activity).size());
    }

    @Test
    public void selectNumbersUpToTheCapAndRemovingRenumbers() {
        Uri first = insert("Pictures/", "1.jpg", jpeg(400, 300), 300);
        Uri second = insert("Pictures/", "2.jpg", jpeg(400, 300), 200);
        Uri third = insert("Pictures/", "3.jpg", jpeg(400, 300), 100);
        // The cap of 2 means a third tap has to be refused.
        GalleryActivity activity = start(new Intent().putExtra(GalleryActivity.EXTRA_MAX_COUNT, 2));
        RecyclerView strip = activity.findViewById(R.id.gallery_strip);
        List<String> inserted = new ArrayList<>();
        // Records every insert notification as "start+count", so the test can see that the strip
        // inserts single rows rather than refreshing the whole list.
        strip.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        tap(activity, 0);
        tap(activity, 1);
        assertEquals("1", badge(activity, 0));
        assertEquals("2", badge(activity, 1));
        // Each pick tells the strip of the one place it takes.
        assertEquals(Arrays.asList("0+1", "1+1"), inserted);
        assertEquals(2, strip.getChildCount());
        // Waits for Glide to put the second pick's picture into its strip entry.
        waitFor(() -> stripThumbnail(strip, 1) != null);

        // A third pick over the cap gets no badge and leaves the selection unchanged.
        tap(activity, 2);
        assertEquals("", badge(activity, 2));
        assertEquals(Arrays.asList(first, second), GalleryActivity.selectedUris);
        // Nor does the grid keep the refused pick among its own (saved) selection.
        android.os.Bundle saved = new android.os.Bundle();
        // The grid fragment saves its own selection under "media_selected_list", and this reads it
        // back.
        activity.getSupportFragmentManager().findFragmentById(R.id.gallery_container).onSaveInstanceState(saved);
        assertFalse(saved.<MediaItem>getParcelableArrayList("media_selected_list").contains(new MediaItem(1, third)));
        assertEquals(2, strip.getChildCount());
        // The done button's label counts the current picks.
        assertEquals("Done (2)", ((TextView) activity.findViewById(R.id.gallery_done)).getText().toString());

        // Removing the first strip entry deselects it in the grid and renumbers the second pick
        // from 2 to 1.
        strip.getChildAt(0).findViewById(GalleryViewIds.removeButton).performClick();
        idle();
        assertEquals("", badge(activity, 0));
        assertEquals("1", badge(activity, 1));
        assertEquals(1, strip.getChildCount());

        // With a place free again the third is taken, numbered after the second.
        tap(activity, 2);
        assertEquals("2", badge(activity, 2));
        assertEquals(Arrays.asList(second, third), GalleryActivity.selectedUris);
        assertEquals(2, strip.getChildCount());

        // Clear empties the selection, the grid badges and the strip together.
        activity.findViewById(R.id.gallery_clear).performClick();
        idle();
        assertEquals("", badge(activity, 1));
        assertEquals("", badge(activity, 2));
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void aCellRefreshedWhileTheCursorStandsOnAnotherRowShowsItsOwnBadge() {
        insert("Pictures/", "1.jpg", jpeg(400, 300), 200);
        insert("Pictures/", "2.jpg", jpeg(400, 300), 100);
        GalleryActivity activity = start(new Intent());
        tap(activity, 0);
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();

        // Reading (or binding) another row leaves the cursor there.
        adapter.getItem(1);
        // refreshItem has to move the cursor back to row 0 before reading it. Otherwise it would
        // show row 1's state, which has no badge.
        adapter.refreshItem(0, grid.getChildAt(0));

        assertEquals("1", badge(activity, 0));
    }

    @Test
    public void aStripEntryWithoutAPictureKeepsNoImageOrRemoveOfAnother() {
        Uri kept = insert("Pictures/", "kept.jpg", jpeg(400, 300), 200);
        insert("Pictures/", "added.jpg", jpeg(400, 300), 100);
        List<MediaItem> preselected = new ArrayList<>();
        preselected.add(new MediaItem(1, kept));
        // This preselected entry has no URI, so the strip holds an entry without a picture.
        preselected.add(new MediaItem(1, null));
        PickerConfig config = new PickerConfig.Builder().setSelectedItems(preselected).build();
        GalleryActivity activity = start(parcelled(new Intent().putExtra(GalleryFragment.EXTRA_MEDIA_OPTIONS, config)));
        RecyclerView strip = activity.findViewById(R.id.gallery_strip);
        // Row 1 is added.jpg (older, at 100), so the strip now holds kept, the empty entry and
        // added, at indexes 0, 1 and 2.
        tap(activity, 1);
        waitFor(() -> stripThumbnail(strip, 2) != null);

        // Removing the added and then the kept picture rebinds the empty entry in a used holder.
        strip.getChildAt(2).findViewById(GalleryViewIds.removeButton).performClick();
        waitFor(() -> strip.getChildCount() == 2);
        strip.getChildAt(0).findViewById(GalleryViewIds.removeButton).performClick();
        waitFor(() -> strip.getChildCount() == 1);

        // The empty entry now sits in a holder that last showed a picture, and it must show no
        // image.
        assertEquals(null, stripThumbnail(strip, 0));
        // Its remove button must not take out any other entry, so the selection still holds the
        // single null URI.
        strip.getChildAt(0).findViewById(GalleryViewIds.removeButton).performClick();
        idle();
        assertEquals(Arrays.asList((Uri) null), GalleryActivity.selectedUris);
    }

    @Test
    public void aPictureThatFailedToLoadIsRefused() {
        // 4000 zero bytes pass the size floor but do not decode, so the load fails and the adapter
        // records the URI.
        insert("Pictures/", "broken.jpg", new byte[4000], 100);
        GalleryActivity activity = start(new Intent());
        Uri broken = gridUris(activity).get(0);
        waitFor(() -> GalleryAdapter.failedUris.contains(broken));
        idle();
        // The cell shows the error drawable (a red square) in place of the picture.
        android.widget.ImageView image = ((GridView) activity.findViewById(GalleryViewIds.gallery_grid))
                .getChildAt(0).findViewById(GalleryViewIds.item_image);
        assertEquals(Color.parseColor("#c62828"),
                ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

        // Tapping a picture whose load failed shows a toast and adds nothing to the selection.
        tap(activity, 0);

        assertEquals(activity.getString(R.string.gallery_load_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(GalleryActivity.selectedUris.isEmpty());
        assertEquals("", badge(activity, 0));
    }

    @Test
    public void aLongPressPreviewsThePictureUntilTheFingerLifts() {
        insert("Pictures/", "look.jpg", jpeg(400, 300), 100);
        GalleryActivity activity = start(new Intent());
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        View preview = activity.findViewById(GalleryViewIds.preview_image);
        View cell = grid.getChildAt(0);
        // The centre of the first cell, in the grid's own coordinates, where the touch events are
        // sent.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second of looper time is longer than a long press, so the preview
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isShowPreview());
        assertEquals(View.VISIBLE, preview.getVisibility());

        long up = SystemClock.uptimeMillis();
        // Lifting the finger hides the preview, and the long press does not count as a tap that
        // selects.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertFalse(activity.isShowPreview());
        assertEquals(View.GONE, preview.getVisibility());
        assertTrue(GalleryActivity.selectedUris.isEmpty());
    }

    @Test
    public void doneReturnsTheChosenItemsAndPreselectedOnesCount() {
        Uri kept = insert("Pictures/", "kept.jpg", jpeg(400, 300), 200);
        Uri added = insert("Pictures/", "added.jpg", jpeg(400, 300), 100);
        List<MediaItem> preselected = new ArrayList<>();
        preselected.add(new MediaItem(1, kept));
        PickerConfig config = new PickerConfig.Builder().setSelectedItems(preselected).build();
        // Handed over as between processes: the options are parcelled and read back.
        Intent intent = parcelled(new Intent().putExtra(GalleryFragment.EXTRA_MEDIA_OPTIONS, config));

        GalleryActivity activity = start(intent);
        // The preselected picture keeps number 1, and the newly tapped one is numbered 2 after it.
        assertEquals("1", badge(activity, 0));
        tap(activity, 1);
        assertEquals("2", badge(activity, 1));
        activity.findViewById(R.id.gallery_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<MediaItem> items = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(GalleryActivity.EXTRA_RESULT);
        // The result lists the preselected item first, then the added one. resolvePath gives the
        // same file path the resolver reports, and that file exists.
        assertEquals(2, items.size());
        assertEquals(kept, items.get(0).getUriOrigin());
        assertEquals(added, items.get(1).getUriOrigin());
        assertEquals(MediaUtils.getImagePath(resolver, added), items.get(1).resolvePath(activity, added));
        assertTrue(new File(items.get(1).resolvePath(activity, added)).isFile());
    }

    @Test
    public void theEditorsPhotoToolPicksOnePictureAndShowsIt() throws InterruptedException {
        insert("Pictures/", "photo.jpg", jpeg(320, 240), 100);
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        idle();
        // Tools.click finds the editor's control by its label text.
        Tools.click(editor, editor.getString(R.string.gallery_tool));
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());

        GalleryActivity gallery = start(started);
        // The photo tool asks for one picture, so a single tap finishes the gallery at once.
        tap(gallery, 0);

        assertTrue(gallery.isFinishing());
        // Hands the gallery's result code and intent to the editor, as if the gallery had returned
        // to it.
        shadowOf(editor).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The picture is loaded on a worker and delivered on the main looper.
        for (int i = 0; i < 200 && editor.getPicture() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(editor.getPicture());
        assertEquals(320, editor.getPicture().getWidth());
        assertEquals(240, editor.getPicture().getHeight());
    }


    /**
     * Builds a row from the folder, name, size and date. Width and height are added only when the
     * bytes decode. The bytes are written to the path the provider gives the new row, and
     * openInputStream on the URI is served from that file.
     */
    private Uri insert(String folder, String name, byte[] bytes, long dateModified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
        // A full decode, used only for its dimensions. Undecodable bytes give null, and then the
        // row has no width or height.
        Bitmap size = decodeBounds(bytes);
        if (size != null) {
            values.put(MediaStore.MediaColumns.WIDTH, size.getWidth());
            values.put(MediaStore.MediaColumns.HEIGHT, size.getHeight());
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The file goes where the row says; the resolver reads it from there.
        File file = new File(MediaUtils.getImagePath(resolver, uri));
        // The folder named by the row may not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The supplier opens a new stream on every call, so repeated reads of the URI each start
        // at the first byte.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    private static Bitmap decodeBounds(byte[] bytes) {
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] jpeg(int width, int height) {
        return encode(width, height, Bitmap.CompressFormat.JPEG);
    }

    private static byte[] png(int width, int height) {
        return encode(width, height, Bitmap.CompressFormat.PNG);
    }

    /**
     * Only every second pixel in each direction is set, to colours that vary with x, y and x·y mod
     * 256. The rest stay transparent.
     */
    private static byte[] encode(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Noise keeps a PNG above the loader's 1024-byte floor.
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                bitmap.setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, (x * y) % 256));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * A round trip through a Parcel sends the extras, including PickerConfig, through their
     * Parcelable write and read code.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing left the position at the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private GalleryActivity start(Intent intent) {
        // Setting the class here lets intents captured from the editor be used as well.
        intent.setClass(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        // One child per adapter row shows the loader has delivered and the grid has laid out every
        // row. This assumes all rows fit on screen.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        return activity;
    }

    private static List<Uri> gridUris(GalleryActivity activity) {
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // getItem returns the adapter's cursor moved to row i, and the URI is read from that
            // row.
            uris.add(MediaUtils.getImageUri((android.database.Cursor) grid.getAdapter().getItem(i)));
        }
        return uris;
    }

    private static void tap(GalleryActivity activity, int position) {
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        // Goes through the grid's item-click listener, as a tap would, then idles so the resulting
        // work runs.
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        idle();
    }

    private static String badge(GalleryActivity activity, int position) {
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        View cell = grid.getChildAt(position);
        // A hidden badge counts as no number, so this returns "".
        if (cell.findViewById(GalleryViewIds.item_badge).getVisibility() != View.VISIBLE) return "";
        return ((TextView) cell.findViewById(GalleryViewIds.item_number)).getText().toString();
    }

    private static int thumbnailWidth(GalleryActivity activity, int position) {
        GridView grid = activity.findViewById(GalleryViewIds.gallery_grid);
        android.widget.ImageView image = grid.getChildAt(position).findViewById(GalleryViewIds.item_image);
        return image.getDrawable() == null ? -1 : image.getDrawable().getIntrinsicWidth();
    }

    private static Object stripThumbnail(RecyclerView strip, int position) {
        View cell = strip.getChildAt(position);
        // Returns null both when there is no child at that position and when the image has no
        // drawable yet.
        return cell == null ? null : ((android.widget.ImageView) cell.findViewById(GalleryViewIds.thumbnailImage)).getDrawable();
    }

    private static void idle() {
        // Each call moves the main looper on by 50 ms, so delayed tasks such as Glide callbacks
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 300 rounds of 50 ms looper time plus a 10 ms real sleep, so background threads get
        // roughly three seconds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
