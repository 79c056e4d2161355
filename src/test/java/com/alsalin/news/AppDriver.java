package com.alsalin.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.service.FocusWizardService;
import com.alsalin.news.ui.activity.SplashActivity;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import newsserver.NewsServer;

/**
 * Drives the app under Robolectric as a user would: the news server stand-in, the main looper
 * (where the app's HTTP replies arrive), the activities the app starts, and screenshots.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * What the host gives the app: the news server stand-in, the Facebook stand-in signed out
     * (its session is static, so it would outlive the last test), and the app's local
     * FocusWizardService for the screens that bind it (Robolectric binds no service itself).
     */
    public static void startHost() {
        NewsServer.start();
        dropEarlierReplies();
        Session.setActiveSession(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FocusWizardService.class),
                Robolectric.setupService(FocusWizardService.class).onBind(null));
    }

    /**
     * The app's HTTP client is static and outlives a test: the requests an earlier test left are
     * let end, and the main looper is emptied of the replies they left, so none reaches this test.
     */
    private static void dropEarlierReplies() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) new HttpClient(
                RuntimeEnvironment.getApplication()).getAsyncHttpClient().getThreadPool();
        long end = System.currentTimeMillis() + 10000;
        try {
            while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    /**
     * A later start, as after a first start that reached Main: the topics restored from the
     * bundled backup and the first start done. Launches the splash and returns the intent for
     * Main it starts.
     */
    public static Intent laterStart() {
        startHost();
        new TopicsLogic(RuntimeEnvironment.getApplication(), null).restoreFromBackup();
        AppPrefs.setFirstStartDone();
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return nextStarted(5000);
    }

    /**
     * Turns the device's network on (Wi-Fi) or off.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Runs the main looper until the condition holds or the time is up; background threads
     * (HTTP, the splash wait) go on meanwhile.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for the given time, also moving its clock on so delayed posts run.
     */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity intent the app started, waiting up to the given time; null when none.
     */
    public static Intent nextStarted(long timeoutMs) {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return found[0] != null;
            }
        }, timeoutMs);
        return found[0];
    }

    /**
     * Creates, starts, resumes and shows the activity an intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Draws the activity's window into target/screens/NAME.png and returns the file.
     */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
