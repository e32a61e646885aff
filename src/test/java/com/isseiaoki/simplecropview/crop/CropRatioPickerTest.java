/*
 * Drives the crop ratio picker inside a Robolectric-built editor activity and checks the crop
 * animators against the main looper and real time. The picker tests share one editor and a picks
 * list that the item-click listener fills with "position ratioX:ratioY" strings, so each test
 * asserts on the exact record of clicks. show() must run before label(), because label reads view
 * holders that exist only after idling has let the panel lay out. The animator tests attach a
 * Recorder listener that counts starts and ends and collects update values, then advance the
 * looper or the wall clock to see what was delivered.
 */
package com.isseiaoki.simplecropview.crop;

import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.animation.Animation;
import com.isseiaoki.simplecropview.animation.AnimationListener;
import com.isseiaoki.simplecropview.animation.InterpolatorAnimator;
import com.isseiaoki.simplecropview.animation.ScheduledAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen's ratio picker shown in the editor's panel, and the crop animators.
 */
@RunWith(RobolectricTestRunner.class)
public class CropRatioPickerTest {
    /**
     * Rebuilt by setUp before every test, so a panel shown in one test never carries over to the
     * next.
     */
    private TemplateCollageActivity editor;
    /**
     * Gets one entry per picker click; JUnit makes a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> picks = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so showPanel
        // attaches views to a running window.
        editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
    }

    /**
     * Builds the picker in ratio or template mode, wires the recording listener, shows it in the
     * editor's panel and returns its list once idling has let it lay out.
     */
    private RecyclerView show(boolean templateMode) {
        RatioPickerView picker = new RatioPickerView(editor, templateMode);
        picker.setSettingItem(new RatioAdapter.ItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // The clicked view's tag carries its RatioItem; position 2 in ratio mode records
                // "2 4:5".
                RatioItem item = (RatioItem) view.getTag();
                picks.add(position + " " + item.getRatioX() + ":" + item.getRatioY());
            }
        });
        editor.showPanel(picker);
        // The list's view holders are read only after this idle, which gives the panel's layout
        // passes time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker.findViewById(R.id.ratio_list);
    }

    private TextView label(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers ask only for visible positions.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ratio_text);
    }

    @Test
    public void ratioPicksReachTheListenerAndMoveTheHighlight() {
        RecyclerView list = show(false);
        // Ratio mode lists eight entries, Free then 1:1, and the first entry starts in the
        // selected text colour.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Free", label(list, 0).getText().toString());
        assertEquals("1:1", label(list, 1).getText().toString());
        assertEquals(0xffffffff, label(list, 0).getCurrentTextColor());

        // One click must both reach the listener and move the selected colour from position 0 to
        // position 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[2 4:5]", picks.toString());
        assertEquals(0xffffffff, label(list, 2).getCurrentTextColor());
        // The old selection falls back to the other colour, so only one label carries the selected
        // colour at a time.
        assertEquals(0xff7d7d7d, label(list, 0).getCurrentTextColor());
    }

    @Test
    public void templateModeListsTheTemplates() {
        RecyclerView list = show(true);
        // Template mode lists 15 entries instead of 8, so the adapter's source follows the flag
        // passed to the picker.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("ceshi1", label(list, 0).getText().toString());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // In template mode the recorded ratio is the template's own value, 360:300 at position 3.
        assertEquals("[3 360:300]", picks.toString());
        // getItem and getCount look at the ratios only
        RatioProvider provider = RatioProvider.getInstance(editor);
        assertEquals(8, provider.getCount());
        // Index 6 still reads 16:9 after the template list was shown.
        assertEquals("16:9", provider.getItem(6).getShowText());
    }

    /**
     * Records animator callbacks; updates is read and written under the Recorder's monitor and
     * ends is atomic, so callbacks from another thread are seen by the test thread, and the latch
     * lets a test block until the first end.
     */
    private static class Recorder implements AnimationListener {
        final List<Float> updates = new ArrayList<>();
        /**
         * A plain int, checked only right after start(), which the tests expect to call
         * onAnimationStart before it returns.
         */
        int starts;
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Counts every end; the latch stops at zero after the first, so only this counter shows a
         * second or third end.
         */
        final AtomicInteger ends = new AtomicInteger();

        @Override
        public void onAnimationStart() {
            starts++;
        }

        @Override
        public synchronized void onAnimationUpdate(float scale) {
            updates.add(scale);
        }

        @Override
        public void onAnimationEnd() {
            ends.incrementAndGet();
            ended.countDown();
        }
    }

    @Test
    public void interpolatorAnimatorRunsFromZeroToOne() {
        Recorder recorder = new Recorder();
        Animation animation = new InterpolatorAnimator(new LinearInterpolator());
        animation.setListener(recorder);
        // A 150 ms run; idling 300 ms of looper time covers the whole duration, so the final
        // update and the end are delivered.
        animation.start(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, recorder.starts);
        // With a linear interpolator the first update is exactly 0 and the last exactly 1, and
        // more than two updates means frames in between were sent.
        assertEquals(0f, recorder.updates.get(0), 0f);
        assertEquals(1f, recorder.updates.get(recorder.updates.size() - 1), 0f);
        assertTrue(recorder.updates.size() > 2);
        assertEquals(0, recorder.ended.getCount());
    }

    @Test
    public void scheduledAnimatorTicksOnItsTimerUntilTheDurationHasPassed() throws Exception {
        Recorder recorder = new Recorder();
        Animation animation = new ScheduledAnimator(new LinearInterpolator());
        animation.setListener(recorder);
        // A 100 ms run; onAnimationStart has already fired when start returns.
        animation.start(100);
        assertEquals(1, recorder.starts);
        // 200 ms of real waiting with no looper idling does not end the run.
        assertTrue(!recorder.ended.await(200, TimeUnit.MILLISECONDS));
        // 60 ms of looper time reaches 60/100 of the run, which is the 0.6 update under the linear
        // interpolator, but not the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // 400 ms more of wall time still leaves the run unfinished, as the next assertion shows,
        // so only looper time moves it forward.
        Thread.sleep(400);
        assertTrue(!recorder.ended.await(0, TimeUnit.MILLISECONDS));
        // Another 60 ms brings looper time to 120 ms, past the 100 ms duration, so the end
        // callback arrives within the 2 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(recorder.ended.await(2, TimeUnit.SECONDS));
        // Reads updates under the same monitor that onAnimationUpdate holds.
        synchronized (recorder) {
            assertEquals(0f, recorder.updates.get(0), 0f);
            assertTrue(recorder.updates.contains(0.6f));
        }

        Recorder cancelled = new Recorder();
        animation.setListener(cancelled);
        animation.start(10000);
        // cancel() reports the end at once instead of waiting out the 10 s duration.
        animation.cancel();
        assertEquals(0, cancelled.ended.getCount());
    }

    @Test
    public void scheduledAnimatorCancelledBeforeAStartOrStartedAgainEndsOnce() throws Exception {
        Recorder recorder = new Recorder();
        Animation animation = new ScheduledAnimator(new LinearInterpolator());
        animation.setListener(recorder);
        // Cancelling before any start still fires onAnimationEnd once.
        animation.cancel();
        assertEquals(1, recorder.ends.get());

        // A second start replaces the first run's timer, which must not keep ending.
        animation.start(100);
        // A back-to-back second start; only one more end may follow, for two in all with the
        // earlier cancel.
        animation.start(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        long end = System.currentTimeMillis() + 5000;
        while (recorder.ends.get() < 2 && System.currentTimeMillis() < end) Thread.sleep(10);
        // The extra 300 ms gives a timer left over from the first start time to show up as a third
        // end.
        Thread.sleep(300);
        assertEquals(2, recorder.ends.get());
    }
}
