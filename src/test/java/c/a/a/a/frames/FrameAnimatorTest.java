package c.a.a.a.frames;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameAnimatorTest {

    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(16, 16);
    }

    @Test
    public void playsTheAnimationListFrameByFrame() {
        final List<String> events = new ArrayList<>();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        FrameAnimator.animate(R.drawable.sub_loading_one, view, new Runnable() {
            public void run() {
                events.add("start");
            }
        }, new Runnable() {
            public void run() {
                events.add("end");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start]", events.toString());
        assertEquals(0xFFE53935, shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0xFF43A047, shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0xFF1E88E5, shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("[start, end]", events.toString());
    }

    @Test
    public void easingCurvesRunFromTheStartToTheEndValue() {
        Easing easing = new Easing();
        assertEquals(10, easing.easeInOutCubic(0, 10, 100, 2), 1e-9);
        assertEquals(16.25, easing.easeInOutCubic(0.5, 10, 100, 2), 1e-9);
        assertEquals(60, easing.easeInOutCubic(1, 10, 100, 2), 1e-9);
        assertEquals(110, easing.easeInOutCubic(2, 10, 100, 2), 1e-9);
        assertEquals(97.5, easing.easeOutCubic(1, 10, 100, 2), 1e-9);
        assertEquals(110, easing.easeOutCubic(2, 10, 100, 2), 1e-9);
    }
}
