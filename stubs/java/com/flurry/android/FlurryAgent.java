/*
 * Stand-in for the Flurry Analytics Android SDK: the session calls the app makes. There is no
 * Flurry server, so sessions are only logged and nothing is sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Analytics sessions.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d("Flurry", "session started for " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d("Flurry", "session ended");
    }
}
