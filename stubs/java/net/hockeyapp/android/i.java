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
public final class i {

    private i() {
    }

    /**
     * Checks for an update of the given app id. None is ever found, so the check ends at once
     * with the listener's b().
     */
    public static void a(Activity activity, String appId, j listener) {
        Log.d("HockeyApp", "update check for " + appId + ": no update");
        if (listener != null) {
            listener.b();
        }
    }
}
