/*
 * Logs the user in through the server's extern-login endpoint, keeps the returned user token in
 * shared preferences and may store a User row in the database. externLogin sends the request and
 * passes results to the optional TaskListener. saveUser decides, from rememberUser and the
 * first-login flag in AppPrefs, whether to write the user row. getUserToken reads back the token
 * that saveUser wrote under the same "user_token" key.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.alsalin.news.bean.ExternLogin;
import com.alsalin.news.bean.FirstLoginStatus;
import com.alsalin.news.bean.User;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.RequestMethod;
import com.alsalin.news.net.requests.ExternLoginRequest;
import com.alsalin.news.net.response.ExternLoginResponse;
import com.alsalin.news.util.SharedPrefs;

import org.apache.http.Header;

import java.util.List;

public class LoginLogic {

    /**
     * Returns null when no login has stored a token yet.
     */
    public static String getUserToken() {
        return SharedPrefs.getString("user_token", null);
    }

    public static void externLogin(Context context, final boolean rememberUser,
            final TaskListener listener) {
        ExternLoginRequest request = new ExternLoginRequest(context);
        request.setMethod(RequestMethod.POST);
        // The request is set up with rememberUser before execute sends it.
        request.start(rememberUser);

        request.execute(new JsonResponseHandler<ExternLoginResponse>() {

            @Override
            public Class<ExternLoginResponse> getResponseClass() {
                return ExternLoginResponse.class;
            }

            @Override
            public void onParseFailure(int statusCode, String message) {
                super.onParseFailure(statusCode, message);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onParseSuccess(ExternLoginResponse response,
                    String raw) {
                // When the reply has no data or no token, nothing is saved and this path does not
                // call the listener.
                ExternLogin externLogin = response.getData();
                if (externLogin != null) {
                    String userToken = externLogin.getUserToken();
                    if (userToken != null) {
                        saveUser(new User(userToken), rememberUser);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString,
                    Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            // onFinish forwards to listener.onCancel(), so the listener hears onCancel at the end
            // of the exchange in addition to any call from the outcome callbacks above.
            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onCancel();
                }

            }

        });
    }

    /**
     * Stores the user token and, unless {@code rememberUser} is set on the first login,
     * saves the user to the database.
     * 
     * @param user the logged-in user
     * @param rememberUser the flag passed to the login request
     */
    static void saveUser(User user, boolean rememberUser) {
        // Trace: rememberUser true on the first login skips the database write and leaves the
        // first-login status unchanged. Any other combination writes the user when none is found,
        // and marks a first login as LOGINED.
        if (!rememberUser || !AppPrefs.isFirstLogin()) {
            if (!hasExistingUser()) {
                DaoManager.getInstance().getUserDao().create(user);
            }
            if (AppPrefs.isFirstLogin()) {
                AppPrefs.setFirstLoginStatus(FirstLoginStatus.LOGINED);
            }
        }
        // The token is stored in every case, even when the database step is skipped.
        SharedPrefs.putString("user_token", user.getUserToken());
    }

    /**
     * Checks whether a user with the stored euid is already in the database.
     * 
     * @return true if such a user exists
     */
    private static boolean hasExistingUser() {
        // The lookup uses the euid held in AppPrefs, not the passed user. An empty or missing euid
        // counts as no existing user, so the caller creates one.
        boolean flag = false;
        String euid = AppPrefs.getEuid();
        if (!TextUtils.isEmpty(euid)) {
            RuntimeExceptionDao<User, ?> userDao = DaoManager.getInstance().getUserDao();
            List<User> usersList = userDao.queryForEq("Euid", euid);
            if (usersList != null && usersList.size() != 0) {
                flag = true;
            }
        }
        return flag;
    }
}
