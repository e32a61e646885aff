/*
 * Checks the tips bubble hosted in a plain activity and the pattern tip in the editor's pattern
 * panel. The test object subscribes to EventBus and records the "type" entry of each event map, so
 * the pattern test can assert which events a click posts. Registration sits in a try block whose
 * finally always unregisters and clears PatternManager.patterns, so later tests do not see this
 * test's state.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.activity.PatternCatalog;
import app.pattern.PatternManager;
import app.pattern.PatternTabView;
import app.ui.res.ViewIds;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsViewTest {
    /**
     * Filled by onEvent only while this instance is registered with EventBus.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Counts calls to the close listener.
     */
    private int closed;

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        events.add(event.get("type"));
    }

    @Test
    public void shopTipShowsUntilItsBubbleIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsView tips = new TipsView(activity, null);
        tips.setCustomClickListener(new TipsView.OnCloseListener() {
            @Override
            public void closeView() {
                closed++;
            }
        });
        // Font adds no bubble; after the Bg and Sticker calls there is exactly one child.
        tips.setTips(PatternCatalog.Category.Font);
        assertEquals(0, tips.getChildCount());
        tips.setTips(PatternCatalog.Category.Bg);
        tips.setTips(PatternCatalog.Category.Sticker);
        assertEquals(1, tips.getChildCount());
        ArrowBubbleView bubble = (ArrowBubbleView) tips.getChildAt(0);
        // Measured with unspecified specs, the bubble's height is 44 dp converted to pixels.
        bubble.measure(0, 0);
        assertEquals(AppUtils.dipToPixels(44), bubble.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Tapping the bubble calls the listener once and marks only Sticker as seen, so Bg stays
        // eligible and a later Sticker call adds nothing.
        bubble.performClick();
        assertEquals(1, closed);
        assertFalse(tips.shouldShowTip(PatternCatalog.Category.Sticker));
        assertTrue(tips.shouldShowTip(PatternCatalog.Category.Bg));
        tips.setTips(PatternCatalog.Category.Sticker);
        assertEquals(0, tips.getChildCount());
    }

    @Test
    public void patternTipInThePatternPanelIsSeenOnceAndAsksForTheBottomButton() {
        Activity activity = Robolectric.buildActivity(mobi.alriro.common.activity.TemplateCollageActivity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            PatternTabView panel = new PatternTabView(activity);
            View button = panel.findViewById(ViewIds.pattern_tip_button);
            assertEquals(View.INVISIBLE, button.getVisibility());
            // The tip button starts invisible and appears after a second of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // The click stores the flag through RemoteConfigStore and posts a single
            // updateBottomButton event; a panel built afterwards holds no tips.
            assertEquals(true, RemoteConfigStore.get(activity, "MERGE_PATTERN", "MERGE_PATTERN", false));
            assertEquals(List.of("updateBottomButton"), events);
            assertEquals(0, ((TipsView) new PatternTabView(activity).findViewById(R.id.pattern_tips)).getChildCount());
        } finally {
            EventBus.getDefault().unregister(this);
            // Resets the static pattern list so another test does not start with this one's
            // patterns.
            PatternManager.patterns = null;
        }
    }
}
