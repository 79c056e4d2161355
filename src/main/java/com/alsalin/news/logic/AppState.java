package com.alsalin.news.logic;

import com.alsalin.news.util.SharedPrefs;
import com.facebook.Session;

import java.util.UUID;

/**
 * The device and the signed-in account as the server sees them.
 */
public final class AppState {

    /**
     * The provider id AppPrefs stores for a Facebook account.
     */
    private static final int PROVIDER_FACEBOOK = 200;

    AppState() {
    }

    public static AppState getInstance() {
        return AppStateHolder.instance;
    }

    /**
     * A random id made on the first call and kept in the preferences.
     */
    public UUID getDeviceId() {
        String id = SharedPrefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SharedPrefs.putString("device_id", id);
        }
        return UUID.fromString(id);
    }

    public String getLoginType() {
        return AppPrefs.getProviderId() == PROVIDER_FACEBOOK ? "facebook" : "other";
    }

    public String getAccountId() {
        return AppPrefs.getUserId();
    }

    /**
     * The open Facebook session's token, or "" without one.
     */
    public String getAccessToken() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened() ? session.getAccessToken() : "";
    }
}
