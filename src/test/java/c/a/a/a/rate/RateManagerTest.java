/*
 * Runs the rate prompt by starting TemplateCollageActivity again and again, counting starts until
 * RateManager's threshold is reached and a RateDialog appears. The dialog's first step asks
 * whether the user likes the app. Primary leads to a rate step (rate or later), and secondary
 * leads to a suggest step (feedback or close). The tests check the stored liked and rated flags,
 * the activity each choice starts, and that after any final answer no further dialog is shown. The
 * threshold is lowered to 1 where the test only needs the prompt on the first start.
 */
package c.a.a.a.rate;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.res.ViewIds;
import com.app.lib.base.StringIds;
import com.example.module_setting.FeedbackActivity;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate prompt as the editor asks for it on each start.
 */
@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {

    @After
    public void reset() {
        // RateManager holds the dialog and the threshold statically. Without this reset, an open
        // dialog or a threshold of 1 would carry into the next test. The first test depends on the
        // value 5 being in place.
        RateManager.dismissDialog();
        RateManager.setThreshold(5);
    }

    private static TemplateCollageActivity startEditor() {
        // setup() takes the editor through create, start and resume, and that is where each start
        // is counted and the prompt may be shown.
        return Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
    }

    private static String title(Dialog dialog) {
        // Both steps use one dialog and one title view, so the title text is the only way to tell
        // which step is on screen.
        return ((TextView) dialog.findViewById(ViewIds.titleText)).getText().toString();
    }

    @Test
    public void theFifthEditorStartAsksAndLikeThenRateOpensTheStore() {
        // Four starts stay below a threshold of five, so no dialog is shown yet. The fifth start
        // shows it.
        for (int i = 0; i < 4; i++) startEditor();
        assertNull(ShadowDialog.getLatestDialog());
        TemplateCollageActivity editor = startEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        assertEquals("Do you like FotoCollage?", title(dialog));

        // Primary on the first step records "liked" and switches the same dialog to the rate step.
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(editor.getString(StringIds.rateTitle), title(dialog));
        assertTrue(RateManager.isLiked(editor));
        // Primary on the rate step closes the dialog, records "rated" and starts the market
        // details URI for the app's own package.
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(RateManager.isRated(editor));
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + editor.getPackageName()), store.getData());

        // liked: never asked again
        startEditor();
        // A later start shows no new dialog, so the most recent dialog is still the old one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notLikedThenSuggestOpensTheEditorsFeedbackScreen() {
        RateManager.setThreshold(1);
        TemplateCollageActivity editor = startEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Secondary on the first step means "not liked" and turns the dialog into the suggest
        // step.
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        assertEquals(editor.getString(StringIds.suggestTitle), title(dialog));
        // Primary on the suggest step closes the dialog and starts FeedbackActivity. Liked stays
        // false.
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RateManager.isLiked(editor));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // feedback sent: never asked again
        startEditor();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notLikedThenClosedIsNeverAskedAgain() {
        RateManager.setThreshold(1);
        startEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        // A second secondary click, this time on the suggest step, closes the dialog without
        // sending feedback. Even so, the prompt is never shown again.
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        assertFalse(dialog.isShowing());

        startEditor();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterClosesTheRateStepWithoutRating() {
        RateManager.setThreshold(1);
        TemplateCollageActivity editor = startEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.primaryButton).performClick();
        // Secondary on the rate step is "later": the dialog closes, rated is not set, and no
        // activity is started.
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RateManager.isRated(editor));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
