/*
 * Covers Main's first-entry help overlay and the flag it clears, the four topic tabs and their
 * pages, and a retap of the shown tab that scrolls back to the top. It also covers the two ways
 * into Topics, the title icon that toggles the sliding menu, and a double back press that exits
 * and broadcasts exit_application. The last test covers the rate dialog, whose run count and
 * threshold live in AppPrefs. The first and third tests start through the splash with
 * MainDriver.startMain; the second builds Main directly.
 */
package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.activity.TopicsActivity;
import com.alsalin.news.util.AppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's topic tabs and pages, its icons, the help overlay, back and the rate
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Joins each tab's label with a space and trims the trailing one, giving a single string to
     * compare.
     */
    private static String tabNames(LinearLayout tabs) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.append(MainDriver.text(tabs.getChildAt(i), R.id.tv_item_topic_navi_main)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void tabsPagesIconsAndHelpOnTheFirstEntry() {
        // Passing false to startMain leaves the first-entry flag set, so Main starts the help
        // screen; a tap closes it and clears the flag.
        MainActivity main = MainDriver.startMain(false).get();
        Activity help = AppDriver.launch(AppDriver.nextStarted(500));
        help.findViewById(R.id.help_main_view).performClick();
        AppDriver.settle(500);
        assertTrue(help.isFinishing());
        assertFalse(AppPrefs.isFirstEnterMainView());

        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_Main_navi);
        assertEquals("Recommended World Sports Technology", tabNames(tabs));
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_Main);
        tabs.getChildAt(2).performClick();
        AppDriver.settle(500);
        // Tapping the third tab moves the pager to index 2, whose list must show its own first
        // item.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Late goal sends the home side to the final",
                MainDriver.text(MainDriver.row(MainDriver.list(main, 2), 0), R.id.tv_item_news_title));

        // Tapping the tab that is shown brings its list back to the top.
        tabs.getChildAt(0).performClick();
        AppDriver.settle(500);
        ListView recommended = MainDriver.list(main, 0).getRefreshableView();
        // Selecting position 8 scrolls the list down, so the retap below has something to undo.
        recommended.setSelection(8);
        AppDriver.settle(200);
        assertTrue(recommended.getFirstVisiblePosition() > 5);
        tabs.getChildAt(0).performClick();
        AppDriver.settle(200);
        // Row 0 is the list's empty pull header; row 1 is the first news item.
        assertTrue(recommended.getFirstVisiblePosition() <= 1);

        main.findViewById(R.id.iv_Main_modify_topics).performClick();
        assertEquals(TopicsActivity.class.getName(), AppDriver.nextStarted(500).getComponent().getClassName());
        // So does a swipe to the left on the last page.
        tabs.getChildAt(3).performClick();
        AppDriver.settle(500);
        // Eleven touch events, 20 ms apart, drag from 0.9 of the pager's width leftward by 0.08
        // per step to 0.1 at the last, a swipe of 80% of the width.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, pager.getWidth() * (0.9f - 0.08f * i), 100, 0));
        }
        assertEquals(TopicsActivity.class.getName(), AppDriver.nextStarted(500).getComponent().getClassName());

        main.findViewById(R.id.iv_common_title).performClick();
        AppDriver.settle(1000);
        // The title icon opens the menu and a second tap closes it; each tap waits a second for
        // the slide.
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.findViewById(R.id.iv_common_title).performClick();
        AppDriver.settle(1000);
        assertFalse(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsButNotWhileTheMenuIsOpen() {
        // Main is built directly, without the splash, after the host is started, the app
        // initialized and the help flag cleared, so no overlay starts.
        AppDriver.startHost();
        ClanApp.getInstance().initialize();
        AppPrefs.setMainViewEntered();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_common_title).performClick();
        AppDriver.settle(1000);
        main.onBackPressed();
        // While the menu is open, back shows no exit toast.
        assertNull(ShadowToast.getLatestToast());
        main.toggleMenu();
        AppDriver.settle(1000);

        // After toggleMenu, the first back only shows the press-again toast; the second, right
        // after, finishes Main and makes exit_application the last broadcast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("exit_application", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void rateDialogOnTheTenthRunThenLaterAsksAgainAfterFifty() {
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.setCurrentVersionCode(AppUtils.getVersionCode(app));
        AppPrefs.setRateFrequency(8);
        AppPrefs.setRateThreshold(10);
        // With 8 runs counted and a threshold of 10, this run shows no dialog; the next launch,
        // the tenth run, shows it.
        MainDriver.startMain(true);
        assertNull(ShadowDialog.getLatestDialog());

        AppDriver.launch(new Intent(app, MainActivity.class));
        AppDriver.settle(1500);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(app.getString(R.string.promt_rate), MainDriver.text(rate.getWindow().getDecorView(), R.id.rate_dialog_title));
        rate.findViewById(R.id.rate_dialog_neutral).performClick();
        assertFalse(rate.isShowing());
        // Later resets the run count to 0 and raises the threshold to 50.
        assertEquals(0, AppPrefs.getRateFrequency());
        assertEquals(50, AppPrefs.getRateThreshold());

        // With the count at 49, the next launch reaches the threshold of 50, and the positive
        // button starts an intent carrying the store details address.
        AppPrefs.setRateFrequency(49);
        AppDriver.launch(new Intent(app, MainActivity.class));
        AppDriver.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_positive).performClick();
        assertEquals("market://details?id=com.alsalin.news", AppDriver.nextStarted(500).getDataString());

        // With no app for store links, rating closes the dialog and Main stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws, as when
        // no store app is present; the count is set to 49 again so the dialog appears.
        AppPrefs.setRateFrequency(49);
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        AppDriver.settle(1500);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_dialog_positive).performClick();
        assertFalse(rate.isShowing());
        assertFalse(main.isFinishing());
    }
}
