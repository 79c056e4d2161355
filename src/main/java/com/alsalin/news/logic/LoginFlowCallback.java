/*
 * Task listener for the server side of a Facebook login started by FacebookLoginCallback. onStart
 * pushes the stored profile and logs in to the server with a status resend. It also clears the
 * logout flag, marks the menu when AppPrefs reports a changed user, and loads the Facebook friends
 * list, whose FriendsLoadCallback reports the final result. onFinish instead clicks the button,
 * reports a failed login and re-enables the button. onCancel does nothing.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.alsalin.news.ui.fragment.LMenuFragment;

class LoginFlowCallback implements TaskListener {

    private final FacebookLoginCallback facebookLoginCallback;
    private final Context context;
    private final boolean rememberMe;
    private final LoginButton fbButton;
    private final FacebookCallback cb;
    private final GraphUser user;

    LoginFlowCallback(final FacebookLoginCallback facebookLoginCallback, final Context context,
            final boolean rememberMe, final LoginButton fbButton, final FacebookCallback cb,
            final GraphUser user) {
        this.facebookLoginCallback = facebookLoginCallback;
        this.context = context;
        this.rememberMe = rememberMe;
        this.fbButton = fbButton;
        this.cb = cb;
        this.user = user;
    }

    @Override
    public void onStart() {
        LoginHelper.syncProfile(context);
        // rememberMe becomes loginToServer's online flag, and true asks for the status to be
        // resent once the login response parses.
        LoginHelper.loginToServer(context, rememberMe, true);
        AppPrefs.setLogout(false);
        if (AppPrefs.isUserChanged()) {
            LMenuFragment.setUserChanged(true);
        }
        // The login result is reported only after the friends list loads, through
        // FriendsLoadCallback.
        FacebookClient.getInstance().getMyFacebookFriendsList(
                new FriendsLoadCallback(this, context, cb, user, fbButton));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        fbButton.performClick();
        cb.onLoginResult(user, false);
        fbButton.setEnabled(true);
    }
}
