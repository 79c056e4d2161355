package com.alsalin.news.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.bean.SearchHistory;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.WebContentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search (SearchActivity): search.php by keyword in pages, its toasts, opening a result, and
 * the keyword history kept in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void release() {
        ListsDriver.release();
    }

    private static ListView results(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.ptrl_search_search_result))
                .getRefreshableView();
    }

    private static ListView history(Activity screen) {
        return (ListView) screen.findViewById(R.id.lv_search_history_search);
    }

    private static List<String> keywords(Activity screen) {
        List<String> keywords = new ArrayList<String>();
        ListView history = history(screen);
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            keywords.add(((SearchHistory) history.getAdapter().getItem(i)).getKeyword());
        }
        return keywords;
    }

    /** Types the keyword and taps the search button; waits for the results when some come. */
    private static void search(Activity screen, String keyword, int rows) {
        ((EditText) screen.findViewById(R.id.et_search_keyword)).setText(keyword);
        ListsDriver.tap(screen.findViewById(R.id.iv_search_start_search));
        AppDriver.waitFor(() -> ListsDriver.rows(results(screen)).size() == rows
                && !screen.findViewById(R.id.pb_searching).isShown(), 5000);
    }

    @Test
    public void keywordSearchPagesAndOpensAResult() {
        Activity screen = ListsDriver.fromMenu(ListsDriver.SEARCH);
        search(screen, "the", 10);
        ListView results = results(screen);
        assertTrue(results.isShown());
        assertEquals(10, ListsDriver.rows(results).size());
        for (int i = 0; i < 6 && ListsDriver.rows(results).size() < 12; i++) {
            ListsDriver.pull(results, false);
            AppDriver.waitFor(() -> ListsDriver.rows(results).size() == 12, 500);
        }
        // A pull made while the last page still loaded asks for one more; taps wait for its end.
        AppDriver.waitFor(() -> !((PullToRefreshListView) screen.findViewById(
                R.id.ptrl_search_search_result)).isRefreshing(), 5000);
        assertEquals(12, ListsDriver.rows(results).size());
        for (News news : ListsDriver.rows(results)) {
            assertTrue((news.getTitle() + news.getSummary()).toLowerCase().contains("the"));
        }

        View row = results.getChildAt(1);
        News tapped = (News) results.getItemAtPosition(results.getPositionForView(row));
        ListsDriver.tap(row);
        Intent opened = AppDriver.nextStarted(1000);
        assertEquals((tapped.isCustomLayout() ? CustomNewsContentActivity.class
                : WebContentActivity.class).getName(), opened.getComponent().getClassName());
        assertEquals(tapped.getId(), ClanApp.getInstance().getCurrentNews().getId());
        assertEquals(Arrays.asList("the"), keywords(screen));

        // Words are searched as typed, spaces and all.
        search(screen, "home side", 1);
        assertEquals(104, ListsDriver.rows(results).get(0).getId());
    }

    /** An empty keyword, no network and no match each give their toast; no match shows the history. */
    @Test
    public void emptyKeywordNoNetworkAndNoMatchToast() {
        Activity screen = ListsDriver.menuScreen(ListsDriver.SEARCH).get();
        search(screen, " ", 0);
        assertEquals(screen.getString(R.string.toast_search_empty), ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(false);
        search(screen, "coffee", 0);
        assertEquals(screen.getString(R.string.network_invalid), ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        search(screen, "xylophone", 0);
        assertEquals(screen.getString(R.string.search_no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(history(screen).isShown());
        assertEquals(Arrays.asList("xylophone"), keywords(screen));
    }

    /**
     * The history is saved on each stop, newest first, and read back by the next visit; typing
     * filters it; the add arrow or a tap reuses a keyword; a swiped row is gone for good.
     */
    @Test
    public void historyIsKeptFilteredReusedAndSwipedAway() {
        ActivityController<Activity> first = ListsDriver.menuScreen(ListsDriver.SEARCH);
        search(first.get(), "coffee", 3);
        search(first.get(), "river", 1);
        // A result opened and closed stops the screen and starts it again.
        first.pause().stop().restart().start().resume().pause().stop().destroy();

        ActivityController<Activity> second = ListsDriver.menuScreen(ListsDriver.SEARCH);
        Activity screen = second.get();
        assertEquals(Arrays.asList("river", "coffee"), keywords(screen));
        EditText keyword = (EditText) screen.findViewById(R.id.et_search_keyword);
        keyword.setText("CO");
        assertEquals(Arrays.asList("coffee"), keywords(screen));
        AppDriver.settle(100);
        ListsDriver.tap(history(screen).getChildAt(0).findViewById(R.id.iv_item_search_history_add));
        assertEquals("coffee", keyword.getText().toString());
        keyword.setText("");
        assertEquals(Arrays.asList("river", "coffee"), keywords(screen));

        AppDriver.settle(100);
        ListsDriver.drag(history(screen).getChildAt(0), .1f, .5f, .95f, .5f);
        AppDriver.settle(1000);
        assertEquals(Arrays.asList("coffee"), keywords(screen));
        ListsDriver.tap(history(screen).getChildAt(0));
        AppDriver.waitFor(() -> ListsDriver.rows(results(screen)).size() == 3, 5000);
        assertEquals("coffee", keyword.getText().toString());
        assertTrue(results(screen).isShown());
        second.pause().stop().destroy();

        assertEquals(Arrays.asList("coffee"),
                keywords(ListsDriver.menuScreen(ListsDriver.SEARCH).get()));
    }
}
