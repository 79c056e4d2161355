package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.adapter.NewsFragmentAdapter;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.ui.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Takes the app from a later start to its main screen, and does there what a user does.
 */
final class MainDriver {

    private MainDriver() {
    }

    /**
     * A later start (first start done, the topics restored from the bundled backup): the splash
     * opens Main, which is then built and shown. helpSeen: the help overlay was closed before.
     */
    static ActivityController<MainActivity> startMain(boolean helpSeen) {
        if (helpSeen) {
            AppPrefs.setMainViewEntered();
        }
        Intent main = AppDriver.laterStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        AppDriver.settle(1500);
        return controller;
    }

    /** The news list of the main screen's page, once its first load is over and shown. */
    static PullToRefreshListView list(MainActivity main, int page) {
        NewsFragmentAdapter pages = (NewsFragmentAdapter) ((ViewPager) main.findViewById(R.id.vp_Main)).getAdapter();
        final View fragment = pages.getItem(page).getView();
        final ListView rows = ((PullToRefreshListView) fragment.findViewById(R.id.ptrl_news_NewsFragment)).getRefreshableView();
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.findViewById(R.id.news_favorite_loading_promt).getVisibility() == View.GONE
                        && !rows.isLayoutRequested() && rows.getChildCount() > 1 && rows.getCount() > 2;
            }
        }, 5000);
        return (PullToRefreshListView) fragment.findViewById(R.id.ptrl_news_NewsFragment);
    }

    /** The rows the list's adapter holds, without the pull views. */
    static int rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** The shown row of the news item at index (the list's first row is its pull header). */
    static View row(PullToRefreshListView list, int index) {
        ListView lv = list.getRefreshableView();
        return lv.getChildAt(index + 1 - lv.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row of the news item at index, as a user opens it. */
    static void open(PullToRefreshListView list, int index) {
        list.getRefreshableView().performItemClick(row(list, index), index + 1, index + 1);
    }

    /** A finger pulls the list down from its top (dir 1) or up from its end (dir -1). */
    static void pull(final PullToRefreshListView list, int dir) {
        // First to the list's end the finger pulls from.
        ListView lv = list.getRefreshableView();
        lv.setSelection(dir > 0 ? 1 : lv.getCount() - 2);
        AppDriver.settle(200);
        lv.scrollListBy(-dir * 10000);
        AppDriver.settle(200);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = dir > 0 ? 20 : list.getHeight() - 20;
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y + dir * i * 30, 0));
        }
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isRefreshing();
            }
        }, 5000);
        AppDriver.settle(300);
    }

    /** Signs in on the Profile screen the intent opens, with its Facebook button. */
    static void signIn(Intent profile) {
        Activity screen = AppDriver.launch(profile);
        screen.findViewById(R.id.lb_facebook_login).performClick();
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginLogic.getUserToken() != null && !AppPrefs.getUserId().isEmpty();
            }
        }, 5000));
        AppDriver.settle(1000);
        screen.finish();
    }

    /**
     * "Sign in" on the login prompt shown over Main opens Profile, where the user signs in;
     * back on Main, the list is pulled down to show the user's state.
     */
    static void signInFromPrompt(ActivityController<MainActivity> main, PullToRefreshListView list) {
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_positive).performClick();
        main.pause();
        signIn(AppDriver.nextStarted(500));
        main.resume();
        pull(list, 1);
    }

    /** The button with the given text, as on the share sheet. */
    static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return (Button) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The data of the server's reply to an endpoint and query, for the signed-in user. */
    static JsonElement server(String endpointAndQuery) {
        try {
            URL url = new URL("http://127.0.0.1:" + NewsServer.PORT + "/" + endpointAndQuery + "&ut=" + LoginLogic.getUserToken());
            try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
                return new JsonParser().parse(in).getAsJsonObject().get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject serverNews(int id) {
        return server("get_a_news.php?nid=" + id).getAsJsonObject();
    }
}
