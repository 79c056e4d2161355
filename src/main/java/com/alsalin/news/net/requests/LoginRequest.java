/*
 * A POST request to ApiUrls.setDeviceUrl. The constructor picks the method, and login fills six
 * parameters: five from its arguments and the user token from LoginLogic.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

/**
 * Registers the signed-in account and this device's push tokens with the server.
 */
public final class LoginRequest extends BaseRequest {

    public LoginRequest(Context context) {
        super(context);

        // Set in the constructor, so the method is already POST before login builds the params.
        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.setDeviceUrl;
    }

    public void login(String loginType, String accountId, String deviceToken, String pushToken,
            String accessToken) {
        RequestParams params = new RequestParams();
        // The token is not an argument. It is read from LoginLogic when login runs.
        params.put("ut", LoginLogic.getUserToken());
        params.put("type", loginType);
        params.put("aid", accountId);
        params.put("dt", deviceToken);
        params.put("pt", pushToken);
        params.put("at", accessToken);
        setParams(params);
    }
}
