/*
 * Last step of the Facebook login flow, run once the friends list has loaded. On success it starts
 * a friends sync without a callback. It then reports the login result to the outer
 * FacebookCallback and re-enables the login button.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.alsalin.news.bean.UserFriends;

import java.util.List;

class FriendsLoadCallback implements FriendsCallback {

    private final LoginFlowCallback call;
    private final Context context;
    private final FacebookCallback cb;
    private final GraphUser user;
    private final LoginButton fbButton;

    FriendsLoadCallback(final LoginFlowCallback call, final Context context,
            final FacebookCallback cb, final GraphUser user, final LoginButton fbButton) {
        this.call = call;
        this.context = context;
        this.cb = cb;
        this.user = user;
        this.fbButton = fbButton;
    }

    @Override
    public void onFriendsLoaded(boolean success, List<UserFriends> friends) {
        // Any exception from the sync start or the callback is printed and swallowed, and the
        // button then stays disabled because setEnabled is skipped.
        try {
            if (success) {
                // A null callback means the sync outcome is not reported; syncFriends and its
                // handlers check for null before calling it.
                FriendsSync.getInstance().syncFriends(friends, context, null);
            }
            cb.onLoginResult(user, success);
            fbButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
