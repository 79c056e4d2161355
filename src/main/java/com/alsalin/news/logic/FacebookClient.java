package com.alsalin.news.logic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alsalin.news.bean.News;
import com.alsalin.news.bean.UserFriends;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's use of Facebook: sign-in through the login button, the friends list, wall posts and
 * invites. All calls need an open active session.
 */
public final class FacebookClient {

    FacebookClient() {
    }

    public static FacebookClient getInstance() {
        return FacebookClientHolder.client;
    }

    /**
     * Once the button's session is open and the user is fetched, the user is saved (a different
     * user marks the user as changed) and cb hears of it. A sign-out logs the user out.
     */
    public void login(LoginButton fbButton, final Context context, final FacebookCallback cb,
            boolean keepSession) {
        fbButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                if (user == null) {
                    LoginHelper.logout(context);
                    return;
                }
                String lastUserId = AppPrefs.getUserId();
                if (lastUserId.length() > 0 && !lastUserId.equals(user.getId())) {
                    AppPrefs.setUserChanged(true);
                }
                AppPrefs.saveUserInfo(user.getId(), user.getName());
                cb.onLoginResult(user, true);
            }
        });
    }

    public void getMyFacebookFriendsList(final FriendsCallback cb) {
        Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
            @Override
            public void onCompleted(List<GraphUser> users, Response response) {
                if (response.getError() != null) {
                    cb.onFriendsLoaded(false, null);
                    return;
                }
                List<UserFriends> friends = new ArrayList<UserFriends>();
                for (GraphUser user : users) {
                    friends.add(new UserFriends(user.getId(), user.getName()));
                }
                cb.onFriendsLoaded(true, friends);
            }
        }).executeAsync();
    }

    /**
     * Posts the message, or the news title when there is none, with the news link when withLink
     * is set.
     */
    public void postMessageToMyWall(Session session, News news, String message,
            final ResultCallback cb, boolean withLink) {
        Bundle params = new Bundle();
        params.putString("message", message != null ? message : news.getTitle());
        if (withLink) {
            params.putString("name", news.getTitle());
            params.putString("link", news.getGuid());
        }
        Request.newPostRequest(session, "me/feed", params, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                boolean success = response.getError() == null;
                cb.onResult(success, success ? null : response.getError().getMessage());
            }
        }).executeAsync();
    }

    /**
     * Posts at once on an open session; otherwise opens one and lets statusCallback go on.
     */
    public void postMessageToMyWallWithCheck(News news, String message, ResultCallback cb,
            FragmentActivity activity, Session.StatusCallback statusCallback, boolean withLink) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            postMessageToMyWall(session, news, message, cb, withLink);
        } else {
            Session.openActiveSession(activity, true, statusCallback);
        }
    }

    public void postMessageToMyWallWithCheck(News news, String message, ResultCallback cb,
            Fragment fragment, Session.StatusCallback statusCallback, boolean withLink) {
        postMessageToMyWallWithCheck(news, message, cb, fragment.getActivity(), statusCallback,
                withLink);
    }

    /**
     * Sends an app request to one friend; cb hears the outcome as its success flag.
     */
    public void inviteFriendsWithMessage(Context context, String message, String friendId,
            final FriendsCallback cb) {
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("to", friendId);
        Request.newPostRequest(Session.getActiveSession(), "apprequests", params,
                new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        cb.onFriendsLoaded(response.getError() == null, null);
                    }
                }).executeAsync();
    }
}
