/*
 * Starts the app: registers a receiver for the exit broadcast, initializes the application object,
 * records the start time, hands a SplashRunnable to a new single-thread executor and opens any
 * cached login session. navigateNext picks the next screen from stored preferences. Analytics
 * sessions open in onStart and close in onStop, and update checks and crash reporting are set up
 * on each resume.
 */
package com.alsalin.news.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.HockeyAppManager;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.util.EnvironmentUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class SplashActivity extends Activity {
    long startTime;

    /**
     * Terminates the application when the exit call is received.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the action string registered in registerExitReceiver.
            if (action.equals("exit_application")) {
                exitApp();
            }
        }
    };

    final void exitApp() {
        unregisterReceiver(exitReceiver);
        // Nulling the field tells onDestroy the receiver is already unregistered, since
        // unregistering it a second time would throw.
        exitReceiver = null;
        finish();
        Timer timer = new Timer();
        // The process is killed one second later, after finish has been requested, rather than at
        // once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }

    private void registerExitReceiver() {
        IntentFilter iFilter = new IntentFilter("exit_application");
        registerReceiver(exitReceiver, iFilter);
    }


    private void initApp() {
        registerExitReceiver();
        ClanApp.getInstance().initialize();
        startTime = System.currentTimeMillis();
        // Runs off the main thread; the runnable receives this activity.
        Executors.newSingleThreadExecutor().execute(new SplashRunnable(this));
        LoginHelper.openSessionFromCache(this);
    }

    final void onReady() {

    }

    final void navigateNext() {
        Class activityClass;
        // Example: on a first start with topic navigation already shown, Topics opens; on a first
        // start without it, Welcome opens and the current country is applied; on any later start,
        // Main opens.
        if (AppPrefs.isFirstStart()) {
            if (AppPrefs.isTopicNavigationShown()) {
                activityClass = TopicsActivity.class;
            } else {
                activityClass = WelcomeActivity.class;
                markWelcomeSeen();
            }
        } else {
            activityClass = MainActivity.class;
        }
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    private void markWelcomeSeen() {
        AppPrefs.applyCurrentCountry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still registered unless the exit broadcast came.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HockeyAppManager.getInstance().checkForUpdates(this);
        HockeyAppManager.getInstance().registerCrashHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("newsreader", "FlurryAgent.onStartSession");
        // Paired with onEndSession in onStop, using the Flurry id from the environment config.
        FlurryAgent.onStartSession(this, EnvironmentUtils.getInstance().getConfig().getFlurryId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("newsreader", "FlurryAgent.onEndSession");
        FlurryAgent.onEndSession(this);
    }
}
