/*
 * Robolectric tests that drive the Settings list reached from the main menu and the two screens
 * its rows open. They check which activity each row starts, what the feedback form sends or
 * refuses, and what the About screen shows and links to. Each test starts the app through People
 * and steps it with AppDriver, whose waitFor and settle calls give pending work time to finish
 * before an assertion reads the views. The order of clicks and waits in each test is what makes
 * the asserted state reachable.
 */
package com.alsalin.news.people;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.ui.activity.AboutActivity;
import com.alsalin.news.ui.activity.CustomWebViewActivity;
import com.alsalin.news.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Settings and its screens: Feedback and About.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** Opens Settings from the left menu, then its row. */
    private static Activity row(int row) {
        // Same path as rowsOpenTheirScreens: start the app, open menu entry 4, and find the
        // settings list in what that returns.
        ListView list = (ListView) People.menu(People.start(), 4).findViewById(
                R.id.settings_menu_list);
        // performItemClick needs a row view, so the adapter makes a fresh one with no view to
        // reuse; the row index doubles as the id, so row 0 opens About and row 1 opens Feedback,
        // as rowsOpenTheirScreens checks.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Hands back the screen the click started, ready for its views to be used.
        return People.next();
    }

    @Test
    public void rowsOpenTheirScreens() {
        ListView list = (ListView) People.menu(People.start(), 4).findViewById(
                R.id.settings_menu_list);
        // Exactly two rows; adding or reordering one shifts the indexes used here and in row().
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Only the class of the started intent is checked; nextStarted is given a 1000 timeout to
        // find it.
        assertEquals(AboutActivity.class.getName(),
                AppDriver.nextStarted(1000).getComponent().getClassName());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(FeedbackActivity.class.getName(),
                AppDriver.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void sendFeedback() {
        final Activity feedback = row(1);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("More sport, please");
        // The right-hand title button submits, and the confirmation dialog does not appear at
        // once, so the test polls for it with a 5000 timeout.
        feedback.findViewById(R.id.tv_common_right).performClick();
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 5000));
        // The text reaches the server form-encoded: each space becomes + and the comma becomes
        // %2C, giving f=More+sport%2C+please.
        assertTrue(People.sent("web/").contains("f=More+sport%2C+please"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's OK button is what closes the feedback screen; the settle lets the dismissal
        // run before isShowing and isFinishing are read.
        dialog.findViewById(R.id.tv_dialog_feedback_ok).performClick();
        AppDriver.settle(300);
        assertFalse(dialog.isShowing());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndNetwork() {
        Activity feedback = row(1);
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback_content);
        // Whitespace-only text counts as empty, so submitting shows the toast instead of sending.
        text.setText("   ");
        feedback.findViewById(R.id.tv_common_right).performClick();
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());

        // Offline, even a valid text is refused before sending, and the field stays enabled so the
        // user can retry.
        AppDriver.setOnline(false);
        text.setText("Hello");
        feedback.findViewById(R.id.tv_common_right).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isEnabled());
        AppDriver.settle(200);
        // After the settle, nothing reached the web path and no dialog was made, covering both
        // refusals above.
        assertNull(People.sent("web/"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutShowsTheVersionAndTheUsersIdAndOpensTheLinks() {
        Activity main = People.start();
        // Signing in first gives the account an id; the test waits until a user token exists
        // before opening About.
        LoginLogic.externLogin(People.app(), true, null);
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginLogic.getUserToken() != null;
            }
        }, 5000);
        ListView list = (ListView) People.menu(main, 4).findViewById(R.id.settings_menu_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Activity about = People.next();
        // The id label fills in after the screen opens, so its text is polled until it reads Your
        // id followed by digits.
        final TextView id = (TextView) about.findViewById(R.id.about_identify);
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return id.getText().toString().matches("Your id: \\d+");
            }
        }, 5000));
        // Taken only once the id is shown, so the image has the filled-in label.
        AppDriver.screenshot(about, "people-about");
        assertEquals("Version dev 1.0(1)",
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_privacy_policy).performClick();
        Intent web = AppDriver.nextStarted(1000);
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its title and address as one string array extra named params, title
        // first.
        assertArrayEquals(new String[] {"Privacy policy", "http://127.0.0.1:18787/web/privacy"},
                web.getStringArrayExtra("params"));
        about.findViewById(R.id.about_terms_of_service).performClick();
        assertArrayEquals(new String[] {"Terms of service", "http://127.0.0.1:18787/web/terms"},
                AppDriver.nextStarted(1000).getStringArrayExtra("params"));
        // Without its link the page has nothing to show and closes.
        assertTrue(Robolectric.buildActivity(CustomWebViewActivity.class).create().get()
                .isFinishing());
    }
}
