package com.alsalin.news.logic;

import android.content.Context;

import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;

/**
 * reloadSession comes from allowDialogs and persistSession from rememberMe.
 */
class LoginResponseHandler extends JsonResponseHandler<BaseResponse> {

    private final boolean reloadSession;
    private final Context context;
    private final boolean persistSession;

    LoginResponseHandler(boolean reloadSession, Context context, boolean persistSession) {
        this.reloadSession = reloadSession;
        this.context = context;
        this.persistSession = persistSession;
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void onParseSuccess(BaseResponse response, String rawResponse) {
        // Resends the login status after login. Its own response then stamps the online time.
        if (reloadSession) {
            LoginHelper.sendLoginStatus(context, persistSession);
        }
    }
}
