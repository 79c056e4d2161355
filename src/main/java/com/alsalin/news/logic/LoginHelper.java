/*
 * Static entry points for logging in and out, and for keeping the server informed of the user's
 * online state. Logins go through LoginLogic.externLogin or FacebookClient. loginToServer sends
 * the account data from AppState and the device token from AppPrefs, and its handler may chain
 * sendLoginStatus. The handler of sendLoginStatus stamps the online time, which
 * refreshSessionIfExpired reads. requireLogin judges the logged-in state by the stored user id and
 * can show a dialog that leads to the profile screen.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.internal.Utility;
import com.facebook.widget.LoginButton;
import com.alsalin.news.R;
import com.alsalin.news.net.requests.LoginRequest;
import com.alsalin.news.net.requests.ProfileUpdateRequest;
import com.alsalin.news.net.requests.SetOnlineRequest;
import com.alsalin.news.ui.common.RateDialogBuilder;
import com.alsalin.news.ui.fragment.LMenuFragment;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.StringUtil;

public final class LoginHelper {

    public static void loginWithListener(final Context context, final LoginListener loginListener) {
        // rememberMe is fixed to true here; LoginListenerAdapter then runs the server login as
        // online and reports to the listener.
        LoginLogic.externLogin(context, true, new LoginListenerAdapter(context, loginListener));
    }

    /**
     * Only with resendStatus does a parsed response resend the login status, as online or not.
     */
    public static void loginToServer(final Context context, final boolean online,
            boolean resendStatus) {
        final LoginRequest request = new LoginRequest(context);
        final String loginType = AppState.getInstance().getLoginType();
        final String deviceToken = AppPrefs.getDeviceToken();
        // The account type, id and access token come from AppState, and the same device token
        // fills two of the request's arguments.
        request.login(loginType, AppState.getInstance().getAccountId(), deviceToken, deviceToken,
                AppState.getInstance().getAccessToken());
        request.execute(new LoginResponseHandler(resendStatus, context, online));
    }

    public static void loginWithFacebook(final LoginButton fbButton, final Context context,
            FacebookCallback cb, boolean keepSession) {
        // keepSession goes both to the client login and to the callback's rememberMe, which later
        // becomes the online flag of loginToServer.
        FacebookClient.getInstance().login(fbButton, context,
                new FacebookLoginCallback(fbButton, context, keepSession, cb), keepSession);
    }

    public static boolean isLoggedIn(final Context context) {
        // Checks only the stored user id and shows no dialog, so the theme id -1 is never used.
        return requireLogin(context, false, -1);
    }

    public static boolean requireLogin(final Context context, boolean showDialog, int themeResId) {
        // Logged-in state rests only on the user id stored in AppPrefs, not on any Facebook
        // session.
        if (StringUtil.isEmpty(AppPrefs.getUserId())) {
            if (showDialog) {
                final RateDialogBuilder builder = new RateDialogBuilder(context);
                // Cancel only dismisses the dialog; OK dismisses it and opens ProfileActivity.
                builder.setMessage(R.string.login_required).setThemeResId(themeResId)
                        .setNegativeButton(R.string.login_required_cancel,
                                new LoginRequiredCancelListener())
                        .setPositiveButton(R.string.login_required_ok,
                                new LoginRequiredOkListener(context)).build().show();
            }
            return false;
        }
        return true;
    }

    public static void openSessionFromCache(Context context) {
        final Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isOpened()) {
            }
        }

        // Opens the cached Facebook session only when the app metadata declares an application id.
        if (Utility.getMetadataApplicationId(context) != null) {
            Session.openActiveSessionFromCache(context);
        }
    }

    /**
     * Every resend, including logout, goes through OnlineStatusHandler. A parsed response stamps
     * the online time.
     */
    static void sendLoginStatus(final Context context, final boolean online) {
        final SetOnlineRequest request = new SetOnlineRequest(context);
        request.setOnline(online, AppPrefs.getDeviceToken());
        request.execute(new OnlineStatusHandler());
    }

    public static void logout(final Context context) {
        // Clears the stored user first, so requireLogin reports logged out from here on.
        AppPrefs.saveUserInfo("", "");
        AppPrefs.setLogout(true);
        // Sends an offline status; if that response parses, OnlineStatusHandler still stamps the
        // online time.
        sendLoginStatus(context, false);
        // Receivers registered for the "user_logout" action can react to the logout.
        context.sendBroadcast(new Intent("user_logout"));
        // Resets the menu's user-changed flag that a login may have set.
        LMenuFragment.setUserChanged(false);
    }

    public static void refreshSessionIfExpired(Context context) {
        final long onlineTime = AppPrefs.getOnlineTime();
        // resend the status once a day (value in seconds)
        if (onlineTime > 0 && (DateUtil.getNow() - onlineTime) > 86400L) {
            sendLoginStatus(context, true);
        }
    }

    static void syncProfile(Context context) {
        final ProfileUpdateRequest request = new ProfileUpdateRequest(context);
        // Birthday, gender and email are sent as stored in AppPrefs; ProfileSyncHandler ignores
        // the answer.
        final String birthDate = AppPrefs.getBirthday();
        final String gender = AppPrefs.getGender();
        final String email = AppPrefs.getEmail();
        request.update(birthDate, gender, email);
        request.execute(new ProfileSyncHandler());
    }
}
