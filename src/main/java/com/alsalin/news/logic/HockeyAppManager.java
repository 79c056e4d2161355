/*
 * Registers the HockeyApp crash and update managers, using the app id from the environment config.
 * One instance, reached through getInstance, owns one crash listener and one update listener, and
 * each listener holds a reference back to it. The update listener sets updateBlocked when an
 * update is offered and clears it when none is found. While the flag is set, checkForUpdates skips
 * registration entirely.
 */
package com.alsalin.news.logic;

import android.app.Activity;
import android.content.Context;

import com.alsalin.news.util.EnvironmentUtils;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.UpdateManagerListener;

public final class HockeyAppManager {

    /**
     * Set by the update listener's onUpdateAvailable() and cleared by its onNoUpdateAvailable();
     * while set, checkForUpdates does nothing.
     */
    boolean updateBlocked = false;
    private CrashManagerListener crashListener = new HockeyCrashListener(this);
    private UpdateManagerListener updateListener = new HockeyUpdateListener(this);

    public static final HockeyAppManager getInstance() {
        return HockeyManagerHolder.instance;
    }

    /**
     * Needs an Activity, unlike registerCrashHandler, which accepts any Context.
     */
    public void checkForUpdates(Activity context) {
        if (!updateBlocked) {
            UpdateManager.register(context, EnvironmentUtils.getInstance().getConfig().getHockeyId(),
                    updateListener);
        }
    }

    public void registerCrashHandler(Context context) {
        CrashManager.register(context, EnvironmentUtils.getInstance().getConfig().getHockeyId(), crashListener);
    }
}
