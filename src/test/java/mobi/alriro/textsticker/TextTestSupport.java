/*
 * Base for the text sticker tests, run under Robolectric with native graphics on a 360x640dp xhdpi
 * configuration, which is 720x1280 pixels. open() records every activity controller so that @After
 * can destroy whatever a test left alive, and screen always points at the most recently opened
 * activity, which layout() measures and then idles. Static font caches and AddTextView's
 * background are reset before and after each test, so no test sees another's fonts or picture. The
 * rest are small view helpers: finding, clicking, tapping list rows, drawing and counting pixels,
 * and posting the edit event.
 */
package mobi.alriro.textsticker;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import java.io.*;
import java.time.*;
import java.util.*;
import mobi.alriro.common.activity.*;
import mobi.alriro.textsticker.instatetext.resource.manager.*;
import mobi.alriro.textsticker.instatetext.textview.*;
import mobi.alriro.textsticker.newText.view.*;
import org.greenrobot.eventbus.*;
import mobi.alriro.common.Tools;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;

import static org.robolectric.Shadows.*;

/**
 * Shared steps of the text sticker tests: start screens (destroyed after the test, so they leave
 * the event bus), lay them out as a 720x1280 device does, find and click views, count pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class TextTestSupport {
    /**
     * The latest activity from open(); layout() works on it, even once close() has destroyed it.
     */
    protected Activity screen;
    /**
     * Filled by onEvent only while a subclass has registered this object on the default EventBus.
     */
    protected final List<Map<String, Object>> posted = new ArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Receives every Map posted on the bus while registered, including the events from
     * postEditText.
     */
    @Subscribe
    public void onEvent(Map<String, Object> event) {
        posted.add(event);
    }

    // Galleries report a selection after layout, as on a device.
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        FontManager.instance = null;
        InstaTextView.setTfList(null);
        // A 600x400 background gives the stage a known size for its merged result.
        AddTextView.backgroundBitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
    }

    @After
    public void clearSpinnerSelection() {
        for (ActivityController<?> controller : started) {
            // Activities already destroyed by close() are skipped, so none goes through destroy
            // twice.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        FontManager.instance = null;
        InstaTextView.setTfList(null);
        AddTextView.backgroundBitmap = null;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible before
        // returning.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        screen = controller.get();
        return controller.get();
    }

    protected void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
    }

    protected TemplateCollageActivity editor() {
        TemplateCollageActivity editor = open(TemplateCollageActivity.class, null);
        layout();
        return editor;
    }

    protected void clickTool(TemplateCollageActivity editor, String label) {
        Tools.click(editor, label);
        layout();
    }

    protected void layout() {
        View root = screen.getWindow().getDecorView();
        // Exact 720x1280 specs match the configured screen: 360x640dp at the 2x xhdpi density.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Advances the main looper's clock by 700 ms, so posted and delayed work up to then runs,
        // such as animations and gallery selection callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected void clickItem(RecyclerView list, int position) {
        // Scrolling and laying out first makes sure the row has a bound holder, because
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.scrollToPosition(position);
        layout();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout();
    }

    /**
     * Searches depth first, testing root before its children, and returns the first match or null.
     */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Gallery gallery(View panel, int galleryViewId) {
        return (Gallery) panel.findViewById(galleryViewId).findViewById(R.id.gallery);
    }

    protected void select(Gallery gallery, int position) {
        gallery.setSelection(position);
        layout();
    }

    /**
     * The "edit_text" event that reopens a sticker, with its history record when there is one.
     */
    protected static void postEditText(View sticker, Object record) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", "edit_text");
        // The flag is true only when a history record is passed.
        event.put("is_form_history", record != null);
        event.put("text_sticker", sticker);
        event.put("textStickeBean", record);
        EventBus.getDefault().post(event);
    }

    protected static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys pressed.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    protected static Bitmap draw(View view) {
        // The view must be laid out already, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected static int opaquePixels(View view) {
        Bitmap bitmap = draw(view);
        int count = 0;
        // Samples every second pixel in each direction, so a 100x100 view checks 50x50 = 2500
        // points; a pixel counts unless it is fully transparent black.
        for (int x = 0; x < bitmap.getWidth(); x += 2)
            for (int y = 0; y < bitmap.getHeight(); y += 2)
                if (bitmap.getPixel(x, y) != 0) count++;
        return count;
    }

    protected static void copyAsset(Context context, String asset, File to) throws IOException {
        // Creates the missing folders first; the copy runs in 8 KB chunks until read returns no
        // more bytes, and try-with-resources closes both streams.
        to.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
