/*
 * Checks the share sheet of a news row on the main screen: the options it offers, the sign-in that
 * the SMS option asks for while signed out, and then one share through each channel. The private
 * share helper opens a row's sheet and taps one option, waiting after each tap. After the three
 * shares, both the row and the server must show the share count raised by three. Finally the
 * Facebook dialog fragment is added on its own with a callback, to check that it reports the
 * post's outcome and then removes itself.
 */
package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.fragment.ShareNewsOnFBFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share sheet of a row: Facebook, e-mail and SMS, each share recorded and counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Opens the sheet of the given row and taps the button whose text is the string resource
     * option. The short wait lets the sheet appear, and the longer one lets the share's work
     * finish before the caller asserts.
     */
    private static void share(MainActivity main, View row, int option) {
        row.findViewById(R.id.tv_item_news_share_btn).performClick();
        AppDriver.settle(300);
        MainDriver.button(main.getWindow().getDecorView(), main.getString(option)).performClick();
        AppDriver.settle(1000);
    }

    @Test
    public void facebookEmailAndSmsSharesAreRecordedAndCounted() {
        ActivityController<MainActivity> controller = MainDriver.startMain(true);
        MainActivity main = controller.get();
        PullToRefreshListView world = MainDriver.list(main, 1);
        // The sheet: its prompt, Facebook, e-mail, SMS and cancel; signed out, SMS asks to sign in.
        MainDriver.row(world, 0).findViewById(R.id.tv_item_news_share_btn).performClick();
        AppDriver.settle(300);
        View sheet = main.getWindow().getDecorView();
        // SMS is left out of this check because it is tapped next, while signed out, to reach the
        // sign-in prompt.
        for (int title : new int[] { R.string.share_news_promt, R.string.share_news_on_facebook,
                R.string.share_news_via_email, R.string.share_news_cancel }) {
            assertTrue(MainDriver.button(sheet, main.getString(title)) != null);
        }
        MainDriver.button(sheet, main.getString(R.string.share_news_via_sms)).performClick();
        MainDriver.signInFromPrompt(controller, world);

        // Item 101 as the server holds it before any share. Its shareCount is the base for the
        // later counts: a count of 5 must read 6 after the SMS share and 8 after all three.
        JsonObject before = MainDriver.serverNews(101);
        int shares = before.get("shareCount").getAsInt();
        // The same row view is reused for all three shares, so its count text must update in
        // place.
        View row = MainDriver.row(world, 0);
        share(main, row, R.string.share_news_via_sms);
        // The SMS share starts an intent addressed to "smsto:", whose body is the title, a space
        // and the guid.
        Intent sms = AppDriver.nextStarted(500);
        assertEquals("smsto:", sms.getDataString());
        assertEquals(before.get("title").getAsString() + " " + before.get("guid").getAsString(), sms.getStringExtra("sms_body"));
        assertEquals(String.valueOf(shares + 1), MainDriver.text(row, R.id.tv_item_news_share_count));

        // The Facebook share ends in place with a success toast, and no screen is started for it.
        share(main, row, R.string.share_news_on_facebook);
        assertEquals(main.getString(R.string.share_news_succees), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(100));

        share(main, row, R.string.share_news_via_email);
        // The intent that starts carries the mail intent under EXTRA_INTENT, and that mail
        // intent's subject ends with the item's title.
        Intent email = AppDriver.nextStarted(500).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(before.get("title").getAsString()));
        // Three shares mean three increments, both on the row and on the server. The server also
        // flags the item as shared.
        assertEquals(String.valueOf(shares + 3), MainDriver.text(row, R.id.tv_item_news_share_count));
        assertEquals(shares + 3, MainDriver.serverNews(101).get("shareCount").getAsInt());
        assertTrue(MainDriver.serverNews(101).get("shared").getAsBoolean());

        // The Facebook share dialog stays open for its caller, posts and tells it the outcome.
        ShareNewsOnFBFragment dialog = new ShareNewsOnFBFragment();
        List<Boolean> outcomes = new ArrayList<Boolean>();
        dialog.setCallback((success, message) -> outcomes.add(success));
        // The dialog is added into fl_main like any fragment, so it is shown without the sheet.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, dialog).commit();
        AppDriver.settle(300);
        assertTrue(dialog.isAdded());
        dialog.getView().findViewById(R.id.share_news_fb_share).performClick();
        AppDriver.settle(500);
        assertEquals(Arrays.asList(true), outcomes);
        // Once it has told the callback, the dialog is no longer added: it dismisses itself after
        // posting.
        assertFalse(dialog.isAdded());
    }
}
