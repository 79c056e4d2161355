/*
 * Stand-in for the HockeyApp Android SDK (update checks). There is no HockeyApp server, so a
 * check never finds an update.
 */
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

/**
 * Update manager.
 */
public final class UpdateManager {

    private UpdateManager() {
    }

    /**
     * Checks for an update of the given app id. None is ever found, so the check ends at once
     * with the listener's onNoUpdateAvailable().
     */
    public static void register(Activity activity, String appId, UpdateManagerListener listener) {
        Log.d("HockeyApp", "update check for " + appId + ": no update");
        if (listener != null) {
            listener.onNoUpdateAvailable();
        }
    }
}
