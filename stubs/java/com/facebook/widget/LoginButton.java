/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): the log-in button. A click opens the
 * active session (signing in the stand-in's user, see com.facebook.Request) or, when it is open,
 * closes it; the button then tells its callbacks and shows the matching text.
 */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

/**
 * Button that opens or closes the active session.
 */
public class LoginButton extends Button {

    /**
     * Hears the signed-in user once the session opens, and null once it closes.
     */
    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private Session.StatusCallback sessionStatusCallback;
    private UserInfoChangedCallback userInfoChangedCallback;

    private final Session.StatusCallback tracker = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateText();
            if (state == SessionState.OPENED) {
                fetchUser(session);
            } else if (state == SessionState.CLOSED && userInfoChangedCallback != null) {
                userInfoChangedCallback.onUserInfoFetched(null);
            }
            if (sessionStatusCallback != null) {
                sessionStatusCallback.call(session, state, exception);
            }
        }
    };

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateText();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    session.addCallback(tracker);
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession(getContext(), true, tracker);
                }
            }
        });
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        sessionStatusCallback = callback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    /**
     * The fragment that hosts the button. The stand-in starts nothing for a result, so it needs
     * none.
     */
    public void setFragment(Fragment fragment) {
    }

    private void fetchUser(final Session session) {
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (userInfoChangedCallback != null && session == Session.getActiveSession()) {
                    userInfoChangedCallback.onUserInfoFetched(user);
                }
            }
        }).executeAsync();
    }

    private void updateText() {
        Session session = Session.getActiveSession();
        setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(tracker);
        }
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(tracker);
        }
    }
}
