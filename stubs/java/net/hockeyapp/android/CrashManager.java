/*
 * Stand-in for the HockeyApp Android SDK (crash reports): the app registers its crash listener
 * here. There is no HockeyApp server, so nothing is collected or sent.
 */
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

/**
 * Crash manager.
 */
public final class CrashManager {

    private CrashManager() {
    }

    /**
     * Registers for crash reports under the given app id. Accepted and logged; nothing is sent.
     */
    public static void register(Context context, String appId, CrashManagerListener listener) {
        Log.d("HockeyApp", "crash reports registered for " + appId);
    }
}
