/*
 * Stand-in for the Urban Airship push service: there is no push server, so a run or a test hands
 * a push (a Bundle of its extras) to deliver(), which passes it on to the listener that the app
 * registered at start-up.
 */
package com.urbanairship.push;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives pushes for the app.
 */
public final class PushManager {

    /**
     * The app's receiver of pushes.
     */
    public interface PushListener {
        void onPushReceived(Bundle push, Context context);
    }

    private static Context context;
    private static PushListener listener;

    private PushManager() {
    }

    /**
     * Registers the app's listener; pushes reach it with the application context of the given one.
     */
    public static void setPushListener(Context appContext, PushListener pushListener) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
        listener = pushListener;
    }

    /**
     * Hands a push to the registered listener, on the calling thread.
     *
     * @return false when no listener is registered, so the push is dropped
     */
    public static boolean deliver(Bundle push) {
        PushListener current = listener;
        if (current == null) {
            return false;
        }
        current.onPushReceived(push, context);
        return true;
    }

    static Context getContext() {
        return context;
    }
}
