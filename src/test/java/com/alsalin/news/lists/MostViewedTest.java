/*
 * Drives the most viewed screen, whose ViewPager holds a friends page at position 0 and an
 * all-users page at position 1. Tests switch pages by tapping the tab text views with tapAndDraw.
 * That call draws a frame so the pager actually moves to its scroller's position. Each page's list
 * is found through the pager adapter's fragment and waited on until News rows appear. Signing in
 * on the friends page and opening the screen again from the main menu shows the friends' reads.
 */
package com.alsalin.news.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.WebContentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Most viewed (MostViewedActivity): the pages by friends (behind the login panel while signed
 * out) and by all users, from most_viewed.php; opening an item; retrying a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class MostViewedTest {

    /** What the data's friends of the Facebook user (Anna Berg, Erik Lund) have read. */
    private static final List<Integer> FRIENDS_READ = Arrays.asList(101, 102, 104, 107, 110, 116);

    /**
     * Clears the per-test user, the main screen and the local database after each test.
     */
    @After
    public void release() {
        ListsDriver.release();
    }

    /**
     * Asks the pager's adapter for the page's fragment, then looks up the pull-to-refresh list
     * inside that fragment's view.
     */
    private static PullToRefreshListView page(Activity screen, int position) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_most_viewed);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (PullToRefreshListView) page.getView().findViewById(R.id.ptrl_most_viewed);
    }

    /**
     * Waits up to 5 s for at least one News row but ignores the wait's result. Callers assert on
     * the rows themselves.
     */
    private static ListView loaded(Activity screen, int position) {
        ListView list = page(screen, position).getRefreshableView();
        AppDriver.waitFor(() -> !ListsDriver.rows(list).isEmpty(), 5000);
        return list;
    }

    @Test
    public void pagesByAllUsersAndBySignedInFriends() {
        Activity screen = ListsDriver.fromMenu(ListsDriver.MOST_VIEWED);
        View login = screen.findViewById(R.id.most_viewd_login);
        // Signed out, the friends page opens first and shows its login panel.
        assertTrue(login.isShown());

        ListsDriver.tapAndDraw(screen.findViewById(R.id.tv_most_viewed_all));
        // Tapping the all-users tab moves the pager to page 1, and the login panel is no longer
        // shown.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_most_viewed)).getCurrentItem());
        assertFalse(login.isShown());
        ListView all = loaded(screen, 1);
        View row = all.getChildAt(1);
        // The item is read from the row before the tap, so the expected screen follows its
        // isCustomLayout flag.
        News tapped = (News) all.getItemAtPosition(all.getPositionForView(row));
        ListsDriver.tap(row);
        assertEquals((tapped.isCustomLayout() ? CustomNewsContentActivity.class
                : WebContentActivity.class).getName(),
                AppDriver.nextStarted(1000).getComponent().getClassName());
        assertEquals(tapped.getId(), ClanApp.getInstance().getCurrentNews().getId());

        ListsDriver.tapAndDraw(screen.findViewById(R.id.tv_most_viewed_friends));
        // Going back to the friends page shows the login panel again while still signed out.
        assertTrue(login.isShown());
        ListsDriver.signIn(screen, R.id.most_viewd_login);
        assertFalse(screen.findViewById(R.id.fl_most_viewed_login).isShown());

        // Signed in, once the friends are synced: the page by friends lists what they read.
        AppDriver.waitFor(() -> !"null".equals(AppPrefs.getFriendsDelta()), 5000);
        // A new instance of the screen, opened from the same main screen's menu, loads the friends
        // page after the friends have synced.
        ListView friends = loaded(ListsDriver.fromMenuAgain(ListsDriver.MOST_VIEWED), 0);
        for (News news : ListsDriver.rows(friends)) {
            assertTrue(FRIENDS_READ.contains(news.getId()));
        }
        // Each row is among the six ids and the count matches, so none of the six is left out, as
        // long as rows are distinct.
        assertEquals(FRIENDS_READ.size(), ListsDriver.rows(friends).size());
    }

    /**
     * A failed load shows the network error in the list; pulling it down loads again. Recreated
     * (as after a rotation), the screen loads its pages again.
     */
    @Test
    public void failedLoadIsRetriedByPullingDownAndTheScreenSurvivesRecreation() {
        // Offline before the screen is built, so its first loads fail.
        AppDriver.setOnline(false);
        ActivityController<Activity> controller = ListsDriver.menuScreen(ListsDriver.MOST_VIEWED);
        Activity screen = controller.get();
        AppDriver.settle(300);
        PullToRefreshListView all = page(screen, 1);
        // On this screen the failure shows as error text inside the list, not as a separate panel.
        assertTrue(ListsDriver.shows(all, R.string.alarm_network_error));

        AppDriver.setOnline(true);
        ListsDriver.tapAndDraw(screen.findViewById(R.id.tv_most_viewed_all));
        // Pulls down on the all-users page once the network is back, which loads it again and
        // clears the error text.
        ListsDriver.pull(all, true);
        assertFalse(ListsDriver.rows(loaded(screen, 1)).isEmpty());
        assertFalse(ListsDriver.shows(all, R.string.alarm_network_error));

        // Recreate builds a new activity, as after a rotation. controller.get() then returns that
        // new instance, whose page must load again.
        controller.recreate();
        AppDriver.settle(300);
        assertFalse(ListsDriver.rows(loaded(controller.get(), 1)).isEmpty());
    }
}
