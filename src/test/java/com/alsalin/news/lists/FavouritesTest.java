/*
 * Drives the favourites screen with the shared ListsDriver helpers under Robolectric. Each test
 * reaches the screen, either through the main menu or started directly, and signs in through its
 * login panel. It then favourites news ids on the server by the same call the content tool bar
 * makes, pulls the list, and checks the ids it shows. Rows are read through ListsDriver.rows,
 * which keeps only News items, so header and footer rows never count. The @After step clears the
 * per-test user and the local database, so each test starts fresh.
 */
package com.alsalin.news.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.WebContentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Favourites (NewsFavoriteActivity): the login panel, the user's favourites from favorite.php
 * in pages, deleting a slid row, opening one, the retry panel.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @After
    public void release() {
        // Clears the facebook.data property and the main-screen reference, and releases
        // DaoManager, so the next test gets a new user and a new database.
        ListsDriver.release();
    }

    private static PullToRefreshListView ptr(Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.news_favorite_list);
    }

    /**
     * Pulls from 10% to 90% of the list's height and waits up to 5 s for the refresh to end with
     * exactly that many rows. The wait's result is not checked, so the assertEquals below is what
     * fails the test when the count never arrives.
     */
    private static void refresh(PullToRefreshListView ptr, int rows) {
        ListsDriver.pull(ptr, true);
        AppDriver.waitFor(() -> !ptr.isRefreshing()
                && ListsDriver.rows(ptr.getRefreshableView()).size() == rows, 5000);
        assertEquals(rows, ListsDriver.rows(ptr.getRefreshableView()).size());
    }

    @Test
    public void signedInUserListsDeletesAndOpensFavourites() {
        Activity screen = ListsDriver.fromMenu(ListsDriver.FAVOURITES);
        PullToRefreshListView ptr = ptr(screen);
        // While signed out, only the login panel is shown and the list stays hidden.
        assertTrue(screen.findViewById(R.id.news_favorite_login).isShown());
        assertFalse(ptr.isShown());

        ListsDriver.signIn(screen, R.id.news_favorite_login);
        // After sign-in the panel is removed from the view hierarchy, not only hidden, since
        // findViewById returns null.
        assertNull(screen.findViewById(R.id.news_favorite_login));
        ListsDriver.favourite(screen, 103, 107, 112);
        refresh(ptr, 3);
        ListView list = ptr.getRefreshableView();
        // Newest first: favourited as 103, 107, 112, the ids come back in reverse order.
        assertEquals(Arrays.asList(112, 107, 103), ListsDriver.ids(list));

        // Slide the first row open and tap its Delete: gone here and on the server.
        View row = list.getChildAt(1);
        // Child 0 is the pull-to-refresh header, so this drags the first item right to left, from
        // 90% to 20% of its width at mid height.
        ListsDriver.drag(row, .9f, .5f, .2f, .5f);
        ListsDriver.tap(row.findViewById(R.id.delete));
        // The row leaves the adapter at once, before any reload.
        assertEquals(Arrays.asList(107, 103), ListsDriver.ids(list));
        // Gives the delete request time to finish, so the refresh below reads the server's list
        // rather than racing it.
        AppDriver.settle(300);
        refresh(ptr, 2);
        assertEquals(Arrays.asList(107, 103), ListsDriver.ids(list));

        // Child 1 is now 107, which opens the custom-layout screen and becomes the app's current
        // news. Child 2, 103, opens the web screen, so both opening branches run.
        ListsDriver.tap(list.getChildAt(1));
        Intent opened = AppDriver.nextStarted(1000);
        assertEquals(CustomNewsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(107, ClanApp.getInstance().getCurrentNews().getId());
        ListsDriver.tap(list.getChildAt(2));
        assertEquals(WebContentActivity.class.getName(),
                AppDriver.nextStarted(1000).getComponent().getClassName());
    }

    /** Pages of 15: past 10 rows a pull up asks for the next page and appends it. */
    @Test
    public void pullUpAppendsTheNextPage() {
        // Started the way the left menu starts it, with the app initialised, which skips the
        // launcher and the main screen.
        Activity screen = ListsDriver.menuScreen(ListsDriver.FAVOURITES).get();
        ListsDriver.signIn(screen, R.id.news_favorite_login);
        // Seventeen ids, so one full page of 15 plus two more for the second page.
        ListsDriver.favourite(screen, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
                113, 114, 115, 116, 118);
        PullToRefreshListView ptr = ptr(screen);
        refresh(ptr, 15);
        // A full first page turns on pulling up as well as down.
        assertEquals(Mode.BOTH, ptr.getMode());
        ListView list = ptr.getRefreshableView();
        assertEquals(118, (int) ListsDriver.ids(list).get(0));
        // Scroll to the end and pull on.
        for (int i = 0; i < 6 && ListsDriver.rows(list).size() < 17; i++) {
            // A pull up may only scroll toward the end, so the loop retries up to six times,
            // waiting 500 ms each time, until the second page is appended.
            ListsDriver.pull(ptr, false);
            AppDriver.waitFor(() -> ListsDriver.rows(list).size() == 17, 500);
        }
        assertEquals(17, ListsDriver.rows(list).size());
        // The appended page holds the two oldest favourites, after the first 15.
        assertEquals(Arrays.asList(102, 101), ListsDriver.ids(list).subList(15, 17));
    }

    /** A failed load shows the retry panel; Reload loads the list again. */
    @Test
    public void failedLoadOffersReload() {
        Activity screen = ListsDriver.menuScreen(ListsDriver.FAVOURITES).get();
        ListsDriver.signIn(screen, R.id.news_favorite_login);
        ListsDriver.favourite(screen, 105);
        PullToRefreshListView ptr = ptr(screen);
        // The network is turned off before the first pull, so the very first load fails.
        AppDriver.setOnline(false);
        ListsDriver.pull(ptr, true);
        AppDriver.settle(300);
        View reload = screen.findViewById(R.id.request_data_error_reload);
        assertTrue(reload.isShown());
        // The retry panel takes the list's place.
        assertFalse(ptr.isShown());

        AppDriver.setOnline(true);
        ListsDriver.tap(reload);
        assertTrue(AppDriver.waitFor(() -> ListsDriver.ids(ptr.getRefreshableView())
                .equals(Arrays.asList(105)), 5000));
        // A successful reload removes the retry panel from the hierarchy and shows the list again.
        assertNull(screen.findViewById(R.id.request_data_error_reload));
        assertTrue(ptr.isShown());
    }

    /** A favourite taken back while it was open leaves the list on return. */
    @Test
    public void favouriteTakenBackWhileOpenLeavesTheList() {
        ActivityController<Activity> controller = ListsDriver.menuScreen(ListsDriver.FAVOURITES);
        Activity screen = controller.get();
        ListsDriver.signIn(screen, R.id.news_favorite_login);
        ListsDriver.favourite(screen, 108, 109);
        PullToRefreshListView ptr = ptr(screen);
        refresh(ptr, 2);
        ListView list = ptr.getRefreshableView();
        // This opens 109, the newest. It then becomes the current news that toggleFavourite takes
        // back while the screen is paused.
        ListsDriver.tap(list.getChildAt(1));
        controller.pause();
        ListsDriver.toggleFavourite(screen, ClanApp.getInstance().getCurrentNews());
        controller.resume();
        // On resume the screen drops 109 without any pull.
        assertEquals(Arrays.asList(108), ListsDriver.ids(list));
    }
}
