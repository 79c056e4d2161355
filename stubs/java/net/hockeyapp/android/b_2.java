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
public final class b_2 {

    private b_2() {
    }

    /**
     * Registers for crash reports under the given app id. Accepted and logged; nothing is sent.
     */
    public static void a(Context context, String appId, c_2 listener) {
        Log.d("HockeyApp", "crash reports registered for " + appId);
    }
}
