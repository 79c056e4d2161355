/*
 * Base for activities that sign in with the Facebook SDK. onCreate builds a UiLifecycleHelper
 * around sessionCallback and wires the login button through LoginHelper, and every later lifecycle
 * callback, activity results included, is forwarded to that helper. Session changes and dialog
 * outcomes reach subclasses only through the three abstract methods.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.alsalin.news.R;
import com.alsalin.news.logic.FacebookCallback;
import com.alsalin.news.logic.LoginHelper;

/**
 * activity that can login with facebook
 */
public abstract class FBLoginActivity extends CommonTitleActivity implements FacebookCallback {
	
	/**
	 * Reset to false in each onCreate before it is handed to LoginHelper.
	 */
	protected boolean loginPending;
	
	protected UiLifecycleHelper lifecycleHelper;
	
	protected LoginButton loginButton;
	
	/**
	 * Every session state change is passed on unchanged to onSessionStateChanged.
	 */
	protected Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChanged(session, state, exception);
		}
	};
	
	/**
	 * Adapts the SDK dialog callback to the abstract onDialogComplete and onDialogError pair.
	 */
	protected FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		
		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			onDialogComplete(pendingCall, data);
		}
		
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			onDialogError(pendingCall, error, data);
		}
	};
	
	protected void setupFacebook(Bundle savedInstanceState) {

		// The helper has to exist before any forwarded callback runs, since onActivityResult,
		// onPause and the others call it without a null check; that is why setupFacebook is run
		// from onCreate.
		lifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		
		lifecycleHelper.onCreate(savedInstanceState);
		
		// find the facebook login button
		loginButton = (LoginButton) findViewById(R.id.lb_facebook_login);
		// setup login behaviors
		LoginHelper.loginWithFacebook(loginButton, this, this, loginPending);
	}
	
	protected abstract void onSessionStateChanged(Session session, SessionState state, Exception exception);

	protected abstract void onDialogComplete(FacebookDialog.PendingCall pendingCall, Bundle data);
	
	protected abstract void onDialogError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data);
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Passing dialogCallback lets the results of Facebook dialogs reach onDialogComplete or
		// onDialogError.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loginPending = false;
		
		setupFacebook(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		lifecycleHelper.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		lifecycleHelper.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		lifecycleHelper.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		lifecycleHelper.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		lifecycleHelper.onStop();
	}

}
