/*
 * Builds the parameters for a call to the user URL. auth() reads the current user token from
 * LoginLogic and sends it as "ut" with version "1", so auth() is what fills in this request's
 * params.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class AuthRequest extends BaseRequest {

    public AuthRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.userUrl;
    }

    public void auth() {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        params.put("v", "1");
        setParams(params);
    }
}
