/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): the native dialogs' result types. The
 * stand-in opens no native dialog, so no call is ever pending.
 */
package com.facebook.widget;

import android.os.Bundle;

/**
 * Holder of the dialog result types.
 */
public final class FacebookDialog {

    private FacebookDialog() {
    }

    /**
     * A dialog waiting for its result.
     */
    public static class PendingCall {
    }

    /**
     * Receives a dialog's result.
     */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }
}
