/*
 * Opens one activity under Robolectric with intent extras typed from system properties, then
 * prints the texts of its view tree and saves a PNG of it. The activity is set up and the main
 * looper drained before the decor view is read, so posted work is already reflected. The view is
 * then measured and laid out at the display size taken from the qualifiers before it is drawn into
 * a bitmap.
 */
package mobi.alriro.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen under Robolectric, prints the visible texts of its view tree and writes a
 * PNG of it to target/screens/. Not part of the test run:
 * mvn -q test -Dtest=Launch -Dscreen=<Activity class> [-Dextras=key=value,...] [-Dserver=<url>]
 * (-Dserver is read by TestApplication).
 * Extra values "true"/"false" are booleans, whole numbers are ints, anything else a string.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Without -Dscreen the editor activity is opened.
        String screen = System.getProperty("screen", "mobi.alriro.common.activity.TemplateCollageActivity");
        Intent intent = new Intent();
        // An empty or missing -Dextras splits into one empty string, which the '=' check skips.
        // The key stops at the first '=', so "a=b=c" puts value "b=c" under key "a".
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            // "true" becomes a boolean, "-12" an int, and "12.5" or "TRUE" stay strings. A run of
            // digits beyond int range makes parseInt throw.
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        // Class.forName throws ClassNotFoundException for an unknown name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        // setup() drives the activity through create, start and resume, so the view tree is built.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // "(finished)" flags an activity that called finish while starting up; its tree may then
        // hold nothing useful.
        System.out.println("Screen " + screen + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        // The qualifiers give 360x640 dp at xhdpi (density 2), so the bitmap is 720x1280 pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor view to the full display, so draw has a real size to fill.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is named after the activity's simple name, so a later run of the same screen
        // overwrites it.
        File file = new File("target/screens/" + type.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getPath());
    }

    /**
     * Walks depth first. An INVISIBLE or GONE view is skipped together with its whole subtree, and
     * empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
