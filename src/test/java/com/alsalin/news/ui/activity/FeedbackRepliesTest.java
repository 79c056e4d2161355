/*
 * Checks that FeedbackResponseHandler reports a failed send for both an HTTP success whose JSON
 * body carries code 500 and a transport failure. In both cases it shows "Sending the feedback
 * failed" as a toast. The first case also checks that onFinish re-enables the content field, and
 * the second that no dialog appears.
 */
package com.alsalin.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback's reply handler: a refused or failed send gives the error toast, no dialog, and
 * the inputs back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRepliesTest {

    @Test
    public void aRefusedOrFailedSendGivesTheErrorToast() {
        // The host is started and the app initialized before the activity is launched, so that
        // FeedbackActivity can be created.
        AppDriver.startHost();
        ClanApp.getInstance().initialize();
        FeedbackActivity feedback = (FeedbackActivity) AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        FeedbackResponseHandler replies = new FeedbackResponseHandler(feedback);
        // The field is disabled first, so that the isEnabled assertion below can only pass if
        // onFinish turns it back on.
        feedback.contentEdit.setEnabled(false);
        // HTTP status 200, but the body's code 500 makes this a refusal rather than a success.
        replies.onSuccess(200, new Header[0], "{\"code\":500,\"message\":\"refused\"}");
        replies.onFinish();
        assertEquals("Sending the feedback failed", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.contentEdit.isEnabled());

        // Clearing the toasts means the next assertion sees only the toast raised by onFailure.
        ShadowToast.reset();
        replies.onFailure(0, new Header[0], "", null);
        assertEquals("Sending the feedback failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
