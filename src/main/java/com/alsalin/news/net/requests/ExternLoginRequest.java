/*
 * Builds the parameters for the external-login URL, choosing between two field sets from saved
 * preferences. One path is for a skip or a logout and sends profile details with the stored
 * first-login status. The other sends the user token and marks the status as LOGINED. The language
 * code is added on both paths.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.bean.FirstLoginStatus;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class ExternLoginRequest extends BaseRequest {

    public ExternLoginRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.externLoginUrl;

    }

    public void start(boolean skipRegistration) {

        RequestParams params = new RequestParams();

        // This branch is taken when the caller asks to skip or the preferences record a logout.
        // For example, skipRegistration false with isLogout() true still lands here and sends no
        // token.
        if (skipRegistration || AppPrefs.isLogout()) {
            /* skip registration and don't upload token */
            if (!AppPrefs.isFirstLogin()) {
                params.put("euid", AppPrefs.getEuid());
                params.put("dn", AppPrefs.getUserFullName());
            }

            params.put("birthyear", AppPrefs.getBirthYear());
            params.put("gender", AppPrefs.getGender());
            params.put("isskip", AppPrefs.getFirstLoginStatus());
        } else {
            // The token goes out under the key "put", not "ut" as in the other requests.
            params.put("put", LoginLogic.getUserToken());
            params.put("euid", AppPrefs.getEuid());
            params.put("dn", AppPrefs.getUserFullName());
            params.put("isskip", String.valueOf(FirstLoginStatus.LOGINED));
        }

        params.put("l", AppPrefs.getLanguageCode());

        setParams(params);

    }
}
