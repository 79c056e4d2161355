/*
 * Posts profile changes to the set-user-profile URL. The constructor sets POST, and update() pairs
 * the stored user token with the caller's values.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public final class ProfileUpdateRequest extends BaseRequest {

    public ProfileUpdateRequest(Context context) {
        super(context);

        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.setUserProfileUrl;
    }

    public void update(String yob, String gender, String email) {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        // Year of birth, gender and email are passed through as strings under the one-letter keys
        // "b", "g" and "e", with no parsing or checks here.
        params.put("b", yob);
        params.put("g", gender);
        params.put("e", email);

        setParams(params);
    }

}
