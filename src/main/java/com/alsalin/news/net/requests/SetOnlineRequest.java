/*
 * A POST request to ApiUrls.setOnlineUrl that reports the device as online or offline. setOnline
 * gathers the token, the flag, the device token, the language, the locale and the device UUID that
 * AppState stores.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.AppState;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public final class SetOnlineRequest extends BaseRequest {

    public SetOnlineRequest(Context context) {
        super(context);

        // Set in the constructor, so the method is already POST before setOnline builds the
        // params.
        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.setOnlineUrl;
    }

    public void setOnline(boolean online, String deviceToken) {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        // "on" is "true" when signing in and "false" when signing out.
        params.put("on", String.valueOf(online));
        // The device token comes from the caller, unlike the language and locale, which AppPrefs
        // supplies when setOnline runs.
        params.put("dt", deviceToken);
        params.put("l", AppPrefs.getLanguageCode());
        params.put("sl", AppPrefs.getLocaleString());
        // getDeviceId() must be non-null, as in PreferencesRequest, or toString() throws.
        params.put("udid", AppState.getInstance().getDeviceId().toString());

        setParams(params);
    }
}
