/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in). There is no Facebook server and no sign-in
 * screen: opening a session signs in the user of the stand-in's data file (see Request), closing
 * it signs out. An open session is remembered in the app's preferences, so a later start can open
 * it again from that cache.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.model.GraphUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in session. Its StatusCallbacks hear each change of state, on the calling thread.
 */
public class Session {

    /**
     * Hears a session's changes of state.
     */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final String CACHE = "facebook_session";
    private static final String CACHE_OPEN = "open";

    private static Session activeSession;

    private final Context context;
    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public Session(Context context) {
        this(context, null);
    }

    Session(Context context, String applicationId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Opens the active session (made when there is none) and returns it, or null when it does not
     * open. Without allowLoginUI it opens only when the cache says the user was signed in.
     */
    public static Session openActiveSession(Context context, boolean allowLoginUI,
            StatusCallback callback) {
        if (activeSession == null) {
            activeSession = new Session(context);
        }
        Session session = activeSession;
        if (callback != null) {
            session.addCallback(callback);
        }
        if (!session.isOpened() && (allowLoginUI || session.isCached())) {
            session.open();
        }
        return session.isOpened() ? session : null;
    }

    /**
     * Opens the active session if the user was signed in when the app last ran; else null.
     */
    public static Session openActiveSessionFromCache(Context context) {
        return openActiveSession(context, false, null);
    }

    public final void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final String getApplicationId() {
        return applicationId;
    }

    /** The signed-in user's token, or null when closed. */
    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * Signs out: the session closes, the cache forgets it.
     */
    public final void closeAndClearTokenInformation() {
        accessToken = null;
        cache(false);
        setState(SessionState.CLOSED, null, null);
    }

    private void open() {
        GraphUser user;
        try {
            user = Request.readData().user;
        } catch (IOException e) {
            user = null;
        }
        if (user == null || user.getId() == null) {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookAuthorizationException(
                    "No user in " + Request.dataFile()), null);
            return;
        }
        accessToken = "token-" + user.getId();
        cache(true);
        setState(SessionState.OPENED, null, null);
    }

    private void setState(SessionState newState, Exception exception, StatusCallback extra) {
        state = newState;
        List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
        if (extra != null && !targets.contains(extra)) {
            targets.add(extra);
        }
        for (StatusCallback callback : targets) {
            callback.call(this, newState, exception);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    private boolean isCached() {
        return prefs().getBoolean(CACHE_OPEN, false);
    }

    private void cache(boolean open) {
        prefs().edit().putBoolean(CACHE_OPEN, open).commit();
    }

    /**
     * Makes a session for an app id.
     */
    public static class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(context, applicationId);
        }
    }
}
