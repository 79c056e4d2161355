/*
 * Sends the device's settings to the preferences URL. send() reads the language code, device token
 * and locale string from AppPrefs, the user token from LoginLogic and the device id from AppState,
 * all at the moment it runs.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.AppState;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class PreferencesRequest extends BaseRequest {
    public PreferencesRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.preferencesUrl;
    }

    public void send() {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("l", AppPrefs.getLanguageCode());
        params.put("ut", LoginLogic.getUserToken());
        params.put("dt", AppPrefs.getDeviceToken());
        params.put("sl", AppPrefs.getLocaleString());
        // The device id object is turned into text with toString(), so whatever that method
        // returns is what goes out as "udid".
        params.put("udid", AppState.getInstance().getDeviceId().toString());

        setParams(params);
    }


}
