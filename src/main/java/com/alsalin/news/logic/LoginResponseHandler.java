/*
 * Handles the answer to a server login. Failures get only the superclass handling. A parsed
 * response may chain LoginHelper.sendLoginStatus with the online flag stored here.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;

/**
 * resendStatus and online come from LoginHelper.loginToServer.
 */
class LoginResponseHandler extends JsonResponseHandler<BaseResponse> {

    private final boolean resendStatus;
    private final Context context;
    private final boolean online;

    LoginResponseHandler(boolean resendStatus, Context context, boolean online) {
        this.resendStatus = resendStatus;
        this.context = context;
        this.online = online;
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void onParseSuccess(BaseResponse response, String rawResponse) {
        if (resendStatus) {
            LoginHelper.sendLoginStatus(context, online);
        }
    }
}
