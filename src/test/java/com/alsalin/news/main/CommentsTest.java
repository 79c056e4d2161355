/*
 * Opens the comments screen of the first World news item from its row and checks the first page
 * against the local news server's get_comments.php reply. It then pulls up for more and posts a
 * comment, which first needs a sign-in from the login prompt. The posted comment must show right
 * after the hottest comments, and the item's count must rise by one, both on this screen and on
 * Main's row once Main resumes.
 */
package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.NewsComment;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.activity.NewsCommentsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The comments of the news item the row hands over, refresh and load more, and a comment
 * posted by a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The body of the list's comment at index. */
    private static String body(ListView list, int index) {
        // Adapter position 0 is skipped, so index 0 reads position 1; every later item is cast to
        // NewsComment.
        return ((NewsComment) list.getAdapter().getItem(index + 1)).getBody();
    }

    @Test
    public void commentsOfTheItemLoadMoreAndAPostedCommentShows() {
        ActivityController<MainActivity> controller = MainDriver.startMain(true);
        MainActivity main = controller.get();
        PullToRefreshListView world = MainDriver.list(main, 1);
        View row = MainDriver.row(world, 0);
        row.findViewById(R.id.tv_item_news_comment_btn).performClick();
        controller.pause();
        // Main is paused first, as when another screen covers it; nextStarted takes the intent the
        // tap started and launch builds the comments screen from it.
        Activity comments = AppDriver.launch(AppDriver.nextStarted(500));
        assertEquals(NewsCommentsActivity.class, comments.getClass());
        AppDriver.settle(1500);

        JsonObject page = MainDriver.server("get_comments.php?cid=101&lcid=0").getAsJsonObject();
        JsonArray hottest = page.getAsJsonArray("hottest");
        JsonArray latest = page.getAsJsonArray("latest");
        PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.news_comments_list);
        ListView rows = list.getRefreshableView();
        int shown = MainDriver.rows(list);
        // Both server arrays fill the one adapter, hottest first, as the next line checks with the
        // first body.
        assertEquals(hottest.size() + latest.size(), shown);
        assertEquals(hottest.get(0).getAsJsonObject().get("body").getAsString(), body(rows, 0));
        // Mode.BOTH allows a pull up from the end, so the pull below must add rows beyond the
        // first page.
        assertEquals(Mode.BOTH, list.getMode());
        MainDriver.pull(list, -1);
        assertTrue(MainDriver.rows(list) > shown);

        EditText box = (EditText) comments.findViewById(R.id.et_news_comment);
        box.setText("Clean rivers at last");
        comments.findViewById(R.id.btn_news_comment_send).performClick();
        // Signed out, the first send only shows the prompt; its positive button starts Profile,
        // where signIn then logs in.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_positive).performClick();
        MainDriver.signIn(AppDriver.nextStarted(500));
        // The count is read after sign-in and before the second send, which is the one that posts.
        int count = ClanApp.getInstance().getCurrentNews().getCommentCountAsInt();
        comments.findViewById(R.id.btn_news_comment_send).performClick();
        AppDriver.settle(1500);
        assertEquals("", box.getText().toString());
        assertEquals(count + 1, ClanApp.getInstance().getCurrentNews().getCommentCountAsInt());
        // The new comment's index equals the size of the hottest array as the server now returns
        // it, so it is the first of the latest comments.
        assertEquals("Clean rivers at last", body(rows, MainDriver.server(
                "get_comments.php?cid=101&lcid=0").getAsJsonObject().getAsJsonArray("hottest").size()));

        comments.finish();
        // Resuming Main lets the row show the item's new comment count.
        controller.resume();
        assertEquals(String.valueOf(count + 1), MainDriver.text(row, R.id.tv_item_news_comment_count));
    }
}
