/*
 * Base activity that turns on the left-edge swipe to close, runs the HockeyAppManager update check
 * and crash handler on every resume, and offers soft-keyboard helpers. Between onStart and onStop
 * it is bound to FocusWizardService. Once connected it stores the service, registers itself as the
 * service's listener and calls onWizardConnected, which subclasses can override.
 */
package com.alsalin.news.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsalin.news.logic.HockeyAppManager;
import com.alsalin.news.service.FocusWizardBinder;
import com.alsalin.news.service.FocusWizardListener;
import com.alsalin.news.service.FocusWizardService;
import com.swipebacklayout.lib.SwipeBackLayout;

public class BaseActivity extends com.swipebacklayout.lib.app.SwipeBackActivity implements FocusWizardListener {

    protected InputMethodManager mInputMethodManager;

    protected Resources resources;

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        swipeBackLayout = getSwipeBackLayout();
        // Only a drag that starts at the left edge closes the screen.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not just on create, so coming back from another screen repeats the
        // update check and the crash handler registration.
        HockeyAppManager.getInstance().checkForUpdates(this);
        HockeyAppManager.getInstance().registerCrashHandler(this);
    }

    protected void showKeyboard(View view) {
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideKeyboard() {
        // Hiding needs the window token of the focused view, so the call is skipped when nothing
        // has focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
        View focusedView = getCurrentFocus();
        if (mInputMethodManager != null && focusedView != null) {
            mInputMethodManager.hideSoftInputFromWindow(focusedView
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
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
            // The bound service must hand back a FocusWizardBinder, or this cast fails.
            focusWizardService = ((FocusWizardBinder) service).getService();
            // register focus event listener
            focusWizardService.setListener(BaseActivity.this);
            onWizardConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost, not on unbind. Code that uses
            // focusWizardService must allow for null.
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
        // Pairs with the bind in onStart, so each start and stop cycle binds once and unbinds
        // once.
        unbindService(serviceConnection);
    }
}
