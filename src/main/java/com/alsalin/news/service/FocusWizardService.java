/*
 * Screens bind through the static bind helper, and onBind returns the same FocusWizardBinder each
 * time; the binder hands back this service, so a client can call setListener. When all clients
 * have unbound, the current listener hears onWizardDisconnected and is cleared.
 */
package com.alsalin.news.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A local service that every screen binds from onStart to onStop; the screen in front is its
 * listener.
 */
public class FocusWizardService extends Service {

    private final FocusWizardBinder binder = new FocusWizardBinder(this);

    private FocusWizardListener listener;

    public static boolean bind(Context context, ServiceConnection connection, int flags) {
        return context.bindService(new Intent(context, FocusWizardService.class), connection,
                flags);
    }

    public void setListener(FocusWizardListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (listener != null) {
            listener.onWizardDisconnected();
            listener = null;
        }
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }
}
