/*
 * Checks like and favourite, shown at once in the interface and stored on the local news server,
 * and the undo when the network is off. The first test taps favourite while signed out and signs
 * in from the prompt that appears. It then likes from the row and favourites from the content
 * screen's tool bar, comparing each change with the server's state for item 101. The second test
 * signs in from the user line, taps both buttons offline on a row, and checks that the counts and
 * the opened item's like state stay as they were.
 */
package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Like and favourite from a row and from the content tool bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeFavouriteTest {

    private static int icon(View button) {
        // The resource id the button's drawable was created from, read through its Robolectric
        // shadow, for comparison with R.drawable ids.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    /** The count badge BadgeView puts beside its button, empty while hidden. */
    private static String badge(View button) {
        // The badge is taken as the second child of the button's parent.
        View badge = ((ViewGroup) button.getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    private static int count(JsonObject news, String key) {
        return news.get(key).getAsInt();
    }

    @Test
    public void likeFromARowAndFavouriteFromTheToolBarAfterTheLoginPrompt() {
        ActivityController<MainActivity> controller = MainDriver.startMain(true);
        MainActivity main = controller.get();
        PullToRefreshListView world = MainDriver.list(main, 1);
        MainDriver.row(world, 0).findViewById(R.id.tv_item_news_favorite_btn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_required), MainDriver.text(prompt.getWindow().getDecorView(), R.id.rate_dialog_message));
        // After sign-in the list is pulled down so the row reflects the user's like and favourite
        // state.
        MainDriver.signInFromPrompt(controller, world);

        JsonObject before = MainDriver.serverNews(101);
        boolean liked = before.get("liked").getAsBoolean();
        View row = MainDriver.row(world, 0);
        assertEquals(before.get("likeCount").getAsString(), MainDriver.text(row, R.id.tv_item_news_like_count));
        row.findViewById(R.id.tv_item_news_like_btn).performClick();
        // The expected count comes from the server state before the tap. For likeCount 5 and liked
        // false, the row must show 6 and the like_selected icon; if liked, it shows 4 and
        // tool_bar_like. This is checked before any settle, so the row changes before the server
        // replies.
        String likes = String.valueOf(count(before, "likeCount") + (liked ? -1 : 1));
        assertEquals(likes, MainDriver.text(row, R.id.tv_item_news_like_count));
        assertEquals(liked ? R.drawable.tool_bar_like : R.drawable.like_selected, icon(row.findViewById(R.id.tv_item_news_like_btn)));
        AppDriver.settle(1000);
        JsonObject after = MainDriver.serverNews(101);
        // After settling, the server must hold the flipped flag and the same count the row shows.
        assertEquals(!liked, after.get("liked").getAsBoolean());
        assertEquals(likes, after.get("likeCount").getAsString());

        MainDriver.open(world, 0);
        Activity content = AppDriver.launch(AppDriver.nextStarted(500));
        AppDriver.settle(1000);
        View favourite = content.findViewById(R.id.content_tool_favorite_btn);
        boolean favourited = after.get("favorited").getAsBoolean();
        int favourites = count(after, "favoriteCount") + (favourited ? -1 : 1);
        favourite.performClick();
        // A favourite count of zero leaves the badge hidden, which badge reports as an empty
        // string.
        assertEquals(favourites == 0 ? "" : String.valueOf(favourites), badge(favourite));
        assertEquals(favourited ? R.drawable.tool_bar_favorite : R.drawable.favorite_selected, icon(favourite));
        AppDriver.settle(1000);
        after = MainDriver.serverNews(101);
        assertEquals(!favourited, after.get("favorited").getAsBoolean());
        assertEquals(favourites, count(after, "favoriteCount"));
    }

    @Test
    public void failuresTurnTheChangeBackAndAFailedReadLeavesTheLikeAlone() {
        ActivityController<MainActivity> controller = MainDriver.startMain(true);
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_lMenu_user_line).performClick();
        controller.pause();
        MainDriver.signIn(AppDriver.nextStarted(500));
        controller.resume();
        PullToRefreshListView world = MainDriver.list(main, 1);
        // Pulling down after sign-in reloads the list with the user's state before its counts are
        // read.
        MainDriver.pull(world, 1);
        View row = MainDriver.row(world, 1);
        String likes = MainDriver.text(row, R.id.tv_item_news_like_count);
        String favourites = MainDriver.text(row, R.id.tv_item_news_favorite_count);

        // With the network off, both taps fail. After settling, the counts must be back to their
        // earlier values and the like button enabled again.
        AppDriver.setOnline(false);
        row.findViewById(R.id.tv_item_news_like_btn).performClick();
        row.findViewById(R.id.tv_item_news_favorite_btn).performClick();
        AppDriver.settle(500);
        assertEquals(likes, MainDriver.text(row, R.id.tv_item_news_like_count));
        assertEquals(favourites, MainDriver.text(row, R.id.tv_item_news_favorite_count));
        assertTrue(row.findViewById(R.id.tv_item_news_like_btn).isEnabled());

        MainDriver.open(world, 1);
        // The current news item is taken when the row is opened and before the content screen
        // launches, so the checks below see what the failed read did to that same object.
        News news = ClanApp.getInstance().getCurrentNews();
        boolean liked = news.isLiked();
        AppDriver.launch(AppDriver.nextStarted(500));
        AppDriver.settle(500);
        assertEquals(liked, news.isLiked());
        assertEquals(likes, news.getLikeCount());
    }
}
