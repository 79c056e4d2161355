package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.fragment.MainFragment;
import com.alsalin.news.util.DateUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The news lists from the server, pull down to refresh, pull up for more, and the reminder
 * row when a load brings nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Test
    public void topicAndRecommendedListsRefreshAndLoadMore() {
        MainActivity main = MainDriver.startMain(true).get();
        // World (topic 1) from get_news.php, newest first.
        PullToRefreshListView world = MainDriver.list(main, 1);
        assertEquals(3, MainDriver.rows(world));
        View row = MainDriver.row(world, 0);
        JsonObject news = MainDriver.serverNews(101);
        assertEquals(news.get("title").getAsString(), MainDriver.text(row, R.id.tv_item_news_title));
        assertEquals("BBC News", MainDriver.text(row, R.id.tv_item_news_source));
        assertEquals(DateUtil.formatTimestamp(news.get("pubDateTS").getAsLong()), MainDriver.text(row, R.id.tv_item_news_date));
        assertEquals(news.get("summary").getAsString().replace("<spd>", ""), MainDriver.text(row, R.id.tv_item_news_content));
        assertEquals(news.get("likeCount").getAsString(), MainDriver.text(row, R.id.tv_item_news_like_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_news_capImage).getVisibility());
        assertEquals("Harbour strike ends after three days", MainDriver.text(MainDriver.row(world, 1), R.id.tv_item_news_title));
        // Nothing older: pull up leaves the list as it is.
        MainDriver.pull(world, -1);
        assertEquals(3, MainDriver.rows(world));

        // Recommended from get_recommended.php by page: 10 and then the 7 other English items.
        PullToRefreshListView recommended = MainDriver.list(main, 0);
        assertEquals(10, MainDriver.rows(recommended));
        assertEquals(Mode.BOTH, recommended.getMode());
        MainDriver.pull(recommended, -1);
        assertEquals(17, MainDriver.rows(recommended));
        MainDriver.pull(recommended, 1);
        assertEquals(10, MainDriver.rows(recommended));
    }

    /** Half an hour after the last refresh, closing the menu empties every list and loads it again. */
    @Test
    public void listsLoadAgainWhenTheMenuClosesHalfAnHourLater() throws Exception {
        MainActivity main = MainDriver.startMain(true).get();
        PullToRefreshListView recommended = MainDriver.list(main, 0);
        // The last refresh is taken back by 31 minutes, then the menu closes.
        Field last = MainFragment.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        Object content = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        last.setLong(content, last.getLong(content) - 31 * 60 * 1000);
        main.onSlidingMenuClosed();
        // The user scrolls the emptied list before the new page arrives.
        recommended.getRefreshableView().scrollListBy(500);
        assertEquals(0, MainDriver.rows(recommended));
        assertEquals(10, MainDriver.rows(MainDriver.list(main, 0)));
    }

    @Test
    public void aFailedLoadShowsTheReminderRowAndAFailedLoadMoreKeepsTheList() {
        AppDriver.setOnline(false);
        MainActivity main = MainDriver.startMain(true).get();
        assertEquals(main.getString(R.string.network_invalid), ShadowToast.getTextOfLatestToast());
        PullToRefreshListView recommended = MainDriver.list(main, 0);
        assertEquals(1, MainDriver.rows(recommended));
        TextView reminder = (TextView) ((ViewGroup) MainDriver.row(recommended, 0)).getChildAt(0);
        assertEquals(main.getString(R.string.no_news_reminder), reminder.getText().toString());
        assertEquals(Mode.PULL_FROM_START, recommended.getMode());

        AppDriver.setOnline(true);
        MainDriver.pull(recommended, 1);
        assertEquals(10, MainDriver.rows(recommended));
        assertEquals(Mode.BOTH, recommended.getMode());
        AppDriver.setOnline(false);
        MainDriver.pull(recommended, -1);
        assertEquals(10, MainDriver.rows(recommended));
    }
}
