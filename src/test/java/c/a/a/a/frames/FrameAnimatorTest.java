/*
 * Checks that FrameAnimator plays an animation-list drawable onto an ImageView one frame at a
 * time, runs the start callback once before the first frame and the end callback after the last,
 * and reads its resources away from the main thread. The test moves time forward by idling the
 * main looper, and between those steps it polls with waitFor because the animator decodes frames
 * on its own threads. A ContextWrapper counts every getResources call made off the main thread. A
 * second test checks values of the Easing curves.
 */
package c.a.a.a.frames;

import android.content.ContextWrapper;
import android.content.res.Resources;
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
import java.util.concurrent.atomic.AtomicInteger;

import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameAnimatorTest {

    /**
     * Reads the pixel at (16, 16), so every frame must be at least 17 pixels on each side, and the
     * view's drawable must be a BitmapDrawable or the cast throws.
     */
    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(16, 16);
    }

    /** Runs the main looper's due tasks until the view shows the colour, while the animator's threads read and decode. */
    private static int waitFor(ImageView view, int colour) throws InterruptedException {
        // The null check comes first so that shown is never called before any frame has been set.
        // The loop gives up after 500 rounds of 10 ms, roughly five seconds.
        for (int i = 0; i < 500 && (view.getDrawable() == null || shown(view) != colour); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the pixel it last saw even after a timeout, so a failed assertEquals reports the
        // colour that was actually on screen.
        return shown(view);
    }

    @Test
    public void playsTheAnimationListFrameByFrameReadingAndDecodingOffTheMainThread() throws Exception {
        final List<String> events = new ArrayList<>();
        final AtomicInteger offMain = new AtomicInteger();
        // The counter is atomic because it is incremented from the animator's worker threads,
        // while the test reads it on the main thread.
        ImageView view = new ImageView(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) offMain.incrementAndGet();
                return super.getResources();
            }
        });
        FrameAnimator.animate(R.drawable.sub_loading_one, view, new Runnable() {
            public void run() {
                events.add("start");
            }
        }, new Runnable() {
            public void run() {
                events.add("end");
            }
        });
        // The first frame is on screen and only start has fired.
        assertEquals(0xFFE53935, waitFor(view, 0xFFE53935));
        assertEquals("[start]", events.toString());
        // Moving the looper clock on by 150 ms is enough in this test to bring on the next frame.
        // The poll that follows waits while that frame is decoded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0xFF43A047, waitFor(view, 0xFF43A047));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0xFF1E88E5, waitFor(view, 0xFF1E88E5));
        // After the third frame's time has run out, the end callback runs and no further frame
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("[start, end]", events.toString());
        // the list and its three frames were read on the loading thread (4), the second and
        // third frames decoded on their own threads (2)
        assertEquals(6, offMain.get());
    }

    @Test
    public void easingCurvesRunFromTheStartToTheEndValue() {
        Easing easing = new Easing();
        // With start 10, change 100 and duration 2, time 0 gives 10 and time 2 gives 10 + 100 =
        // 110. Halfway, at t = 1, the in-out curve gives 60, and at t = 0.5 it gives 10 + 50·0.5³
        // = 16.25.
        assertEquals(10, easing.easeInOutCubic(0, 10, 100, 2), 1e-9);
        assertEquals(16.25, easing.easeInOutCubic(0.5, 10, 100, 2), 1e-9);
        assertEquals(60, easing.easeInOutCubic(1, 10, 100, 2), 1e-9);
        assertEquals(110, easing.easeInOutCubic(2, 10, 100, 2), 1e-9);
        // The ease-out curve at half the duration gives 10 + 100·(1 − 0.5³) = 97.5, so it is
        // already well past the midpoint 60.
        assertEquals(97.5, easing.easeOutCubic(1, 10, 100, 2), 1e-9);
        assertEquals(110, easing.easeOutCubic(2, 10, 100, 2), 1e-9);
    }
}
