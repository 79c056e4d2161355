package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.AppState;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public final class SubscribeRequest extends BaseRequest {

    public SubscribeRequest(Context context) {
        super(context);

        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.setOnlineUrl;
    }

    public void subscribe(boolean isSubscribed, String receiptStr) {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        // "on" is "true" when signing in and "false" when signing out.
        params.put("on", String.valueOf(isSubscribed));
        // The receipt string is sent under the key "dt".
        params.put("dt", receiptStr);
        params.put("l", AppPrefs.getLanguageCode());
        params.put("sl", AppPrefs.getLocaleString());
        // getDeviceId() must be non-null, as in PreferencesRequest, or toString() throws.
        params.put("udid", AppState.getInstance().getDeviceId().toString());

        setParams(params);
    }
}
