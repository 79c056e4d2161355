package com.alsalin.news.lists;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.logic.NewsActionCallback;
import com.alsalin.news.logic.NewsActionHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of Favourites, Search and Most viewed share: the app's start up to a left-menu
 * screen, a signed-out Facebook user of their own, touches, and the network switch.
 */
final class ListsDriver {

    /** Left menu rows (lMenu arrays). */
    static final int SEARCH = 0, FAVOURITES = 1, MOST_VIEWED = 2;

    private static Activity main;

    private ListsDriver() {
    }

    /**
     * A later start of the app (first start done, topics in the local database) from its
     * launcher to MainActivity, whose left menu then opens the given row's screen.
     */
    static Activity fromMenu(int row) {
        prepare();
        main = AppDriver.launch(AppDriver.laterStart());
        while (AppDriver.nextStarted(300) != null) {
            // The help overlay of a first visit to the main screen.
        }
        return fromMenuAgain(row);
    }

    /** The main screen's left menu opens the row's screen once more. */
    static Activity fromMenuAgain(int row) {
        ListView menu = (ListView) main.findViewById(R.id.lv_lMenu_Menus);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return AppDriver.launch(AppDriver.nextStarted(1000));
    }

    /** Whether a shown text view under root says the string. */
    static boolean shows(View root, int stringId) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString()
                .equals(root.getResources().getString(stringId))) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), stringId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The row's screen started as LMenuFragment starts it, after the app's initialisation.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> menuScreen(int row) {
        prepare();
        ClanApp.getInstance().initialize();
        Application app = RuntimeEnvironment.getApplication();
        String action = app.getResources().getStringArray(R.array.lMenu_Menu_Action)[row];
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(action);
            return (ActivityController<Activity>) Robolectric.buildActivity(cls,
                    new Intent(app, cls)).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The host, and a Facebook user of this test's own, signed out, so server state is fresh. */
    private static void prepare() {
        AppDriver.startHost();
        try {
            File data = File.createTempFile("facebook", ".json");
            data.deleteOnExit();
            String json = new String(Files.readAllBytes(Paths.get("stubs/data/facebook.json")),
                    StandardCharsets.UTF_8).replaceFirst("\"id\": \"\\d+\"",
                    "\"id\": \"9" + (System.nanoTime() % 100000000000000L) + "\"");
            Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
            System.setProperty("facebook.data", data.getPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Undoes prepare's choice of user and lets go of the local database for the next test. */
    static void release() {
        System.clearProperty("facebook.data");
        main = null;
        DaoManager.release();
    }

    /** Taps the panel's Facebook button and waits until the app is signed in to the server. */
    static void signIn(Activity activity, int loginButton) {
        tap(activity.findViewById(loginButton));
        AppDriver.waitFor(() -> !TextUtils.isEmpty(AppPrefs.getUserId())
                && !TextUtils.isEmpty(LoginLogic.getUserToken()), 5000);
        AppDriver.settle(500);
    }

    /** Favourites the news items one by one, as the content tool bar does. */
    static void favourite(Context context, int... ids) {
        for (int id : ids) {
            News news = new News();
            news.setId(id);
            toggleFavourite(context, news);
        }
    }

    /** The content tool bar's favourite button: adds or takes back, and waits for the reply. */
    static void toggleFavourite(Context context, News news) {
        final boolean[] done = new boolean[1];
        NewsActionHelper.favoriteNews(context, news, new NewsActionCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }

            @Override
            public void onError(String info) {
            }

            @Override
            public void onLocalChange() {
            }
        });
        AppDriver.waitFor(() -> done[0], 5000);
    }

    /** The ids of the news items a list shows, without the pull-to-refresh header and footer. */
    static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (News news : rows(list)) {
            ids.add(news.getId());
        }
        return ids;
    }

    /** The news items a list shows, without the pull-to-refresh header and footer rows. */
    static List<News> rows(ListView list) {
        List<News> items = new ArrayList<News>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof News) {
                items.add((News) item);
            }
        }
        return items;
    }

    /**
     * Taps a view, lets the screen's scrolling run out and draws the next frame, which moves a
     * scrolling view (the pager after a tab) to where its scroller is.
     */
    static void tapAndDraw(View view) {
        tap(view);
        AppDriver.settle(500);
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888)));
        AppDriver.settle(50);
    }

    static void tap(View view) {
        drag(view, .5f, .5f, .5f, .5f);
    }

    /** Pulls a list down (from its top) or up (from its bottom). */
    static void pull(View list, boolean down) {
        drag(list, .5f, down ? .1f : .9f, .5f, down ? .9f : .1f);
    }

    /**
     * A finger's drag through the window across the visible part of the view, from and to
     * fractions of its width and height.
     */
    static void drag(View view, float fx0, float fy0, float fx1, float fy1) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        View root = view.getRootView();
        float x0 = r.left + r.width() * fx0;
        float y0 = r.top + r.height() * fy0;
        float dx = r.width() * (fx1 - fx0) / 10;
        float dy = r.height() * (fy1 - fy0) / 10;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE,
                    x0 + dx * k, y0 + dy * k, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP,
                x0 + dx * 10, y0 + dy * 10, 0));
        // A list item's click comes after its pressed state.
        AppDriver.settle(150);
    }
}
