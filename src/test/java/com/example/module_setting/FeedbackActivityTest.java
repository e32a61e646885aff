/*
 * Drives the feedback screen under Robolectric. Each test builds the activity and types text,
 * which makes the hidden submit button appear. It then taps submit and reads back the intent the
 * activity started. The default path wraps an ACTION_SEND in a chooser; when a compose activity
 * resolves for text/html sends, the send intent is started directly instead.
 */
package com.example.module_setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import androidx.core.content.FileProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void forgetTheLastTestsFolders() {
        // FileProvider keeps each authority's roots in a static cache; every test has new folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Shared by both tests. It asserts the submit button is INVISIBLE while the input is empty and
     * VISIBLE once text is set, so the test fails here if that toggle stops working.
     */
    private static FeedbackActivity typeAndSubmit(String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = activity.findViewById(IdRes.submitButton);
        assertEquals(View.INVISIBLE, submit.getVisibility());
        EditText input = activity.findViewById(IdRes.inputEdit);
        input.setText(text);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // The click starts the intent; callers read it back from the shadow's started-activity
        // queue.
        submit.performClick();
        return activity;
    }

    @Test
    public void submitSendsThroughAChooserWithTheCrashLogAttached() {
        // The spaces around the text are deliberate: EXTRA_TEXT is expected back trimmed.
        FeedbackActivity activity = typeAndSubmit("  More frames please ");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Feedback to FotoCollage1.0", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More frames please", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must be a content URI whose authority equals the package name and whose
        // path ends at crash.log in the common .log folder.
        assertEquals("content", log.getScheme());
        assertEquals(activity.getPackageName(), log.getAuthority());
        assertTrue(log.getPath().endsWith("/common/.log/crash.log"));
    }

    @Test
    public void submitGoesStraightToGmailWhenInstalled() {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // The match is registered for ACTION_SEND with type text/html. The probe activity is only
        // built to reach the package manager, and it is never set up, so the match is in place
        // before the real activity submits.
        Intent query = new Intent(Intent.ACTION_SEND).setType("text/html");
        FeedbackActivity probe = Robolectric.buildActivity(FeedbackActivity.class).get();
        shadowOf(probe.getPackageManager()).addResolveInfoForIntent(query, gmail);

        FeedbackActivity activity = typeAndSubmit("Nice");
        // With a matching compose activity the started intent is the send itself, not a chooser,
        // and it names that component explicitly.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.google.android.gm.ComposeActivityGmail", send.getComponent().getClassName());
        assertEquals("Nice", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
