/*
 * Links a Facebook login result to the app's own server login. On success it disables the login
 * button and starts LoginLogic.externLogin with a LoginFlowCallback that carries the button, the
 * user and the outer callback. A failed result does nothing here, and a cancellation goes straight
 * to the outer callback.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class FacebookLoginCallback implements FacebookCallback {

    private final LoginButton fbButton;
    private final Context context;
    private final boolean rememberMe;
    private final FacebookCallback cb;

    FacebookLoginCallback(final LoginButton fbButton, final Context context, final boolean rememberMe,
            final FacebookCallback cb) {
       this.fbButton = fbButton;
        this.context = context;
        this.rememberMe = rememberMe;
        this.cb = cb;
    }

    @Override
    public void onLoginResult(final GraphUser user, final boolean success) {
        if (success) {
            // Keeps the button from being pressed again while the server login runs;
            // FriendsLoadCallback or LoginFlowCallback.onFinish turn it back on.
            fbButton.setEnabled(false);
            LoginLogic.externLogin(context, rememberMe, new LoginFlowCallback(this, context,
                    success, fbButton, cb, user));
        }
    }

    @Override
    public void onLoginCancelled() {
        cb.onLoginCancelled();
    }
}
