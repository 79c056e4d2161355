package com.alsalin.news;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.PushMessageHandler;
import com.alsalin.news.util.CrashHandler;
import com.alsalin.news.util.EnvironmentUtils;
import com.alsalin.news.util.ImageLoaderConfigs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.urbanairship.push.PushManager;

/**
 * The application: the shared instance, the app's resources, whether a screen of the app is
 * visible, and the news item handed from one screen to the next.
 */
public class ClanApp extends Application {

    private static ClanApp instance;

    /**
     * The app's resources, for lookups by name.
     */
    public static Resources appResources;

    /**
     * Activities between onStart and onStop.
     */
    private static int startedActivities;

    private News currentNews;

    public static ClanApp getInstance() {
        return instance;
    }

    public static boolean isAppVisible() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appResources = getResources();
        registerActivityLifecycleCallbacks(new VisibilityCallbacks());
    }

    /**
     * Reads the environment's config, then starts the image loader and the crash handler, and
     * hands each push to PushMessageHandler.
     */
    public void initialize() {
        EnvironmentUtils.getInstance().init(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfigs.createDefaultConfig(this));
        }
        CrashHandler.getInstance().init(this);
        PushManager.setPushListener(this, new PushManager.PushListener() {
            @Override
            public void onPushReceived(Bundle push, Context context) {
                PushMessageHandler.getInstance().handlePushBundle(push, context);
            }
        });
    }

    public News getCurrentNews() {
        return currentNews;
    }

    public void setCurrentNews(News news) {
        currentNews = news;
    }

    private static final class VisibilityCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
