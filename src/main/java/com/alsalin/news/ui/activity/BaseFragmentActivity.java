/*
 * Same lifecycle wiring as BaseActivity, without the keyboard helpers. It turns on the left-edge
 * swipe back and runs the HockeyAppManager update check and crash handler on each resume. From
 * onStart to onStop it binds FocusWizardService, registers itself as the service's listener and
 * calls onWizardConnected once bound.
 */
package com.alsalin.news.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

import com.alsalin.news.logic.HockeyAppManager;
import com.alsalin.news.service.FocusWizardBinder;
import com.alsalin.news.service.FocusWizardListener;
import com.alsalin.news.service.FocusWizardService;
import com.swipebacklayout.lib.SwipeBackLayout;

public class BaseFragmentActivity extends com.swipebacklayout.lib.app.SwipeBackActivity implements FocusWizardListener {

    protected Resources resources;

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HockeyAppManager.getInstance().checkForUpdates(this);
        // Runs on each resume, so returning to the screen repeats both calls.
        HockeyAppManager.getInstance().registerCrashHandler(this);
    }

    /*
   Event Call back for FocusWizardListening
    */
    @Override
    public void onWizardConnected() {

    }

    @Override
    public void onWizardDisconnected() {

    }

    /*
    implementation for FocusWizardListening
     */
    FocusWizardService focusWizardService;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return a FocusWizardBinder.
            focusWizardService = ((FocusWizardBinder) service).getService();
            // register focus event listener
            focusWizardService.setListener(BaseFragmentActivity.this);
            onWizardConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After the connection is lost this field stays null until the next connection.
            focusWizardService = null;
        }
    };

    /*
    bind and unbind service on start and stop
     */
    @Override
    protected void onStart() {
        super.onStart();
        // bind FocusWizard service
        FocusWizardService.bind(this, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the bind in onStart. Moving one without the other leaves a binding open, or
        // makes unbindService throw for a connection that is not bound.
        unbindService(serviceConnection);
    }
}
