/*
 * Builds version-1 parameters for the most-viewed URL, always with the stored user token. It adds
 * a scope chosen from the MostViewedFragment Type the caller passes.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.ui.fragment.MostViewedFragment.Type;

public class MostViewedRequest extends BaseRequest {

    public MostViewedRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.mostViewedUrl;
    }

    public void load(Type type) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("ut", LoginLogic.getUserToken());

        // BY_FRIENDS sends scope "friends" alone, and BY_ALL_USERS sends scope "country" plus the
        // language code as "lan". Any other constant adds no scope. A null type throws
        // NullPointerException at this switch.
        switch (type) {
            case BY_FRIENDS:
                params.put("scope", "friends");
                break;
            case BY_ALL_USERS:
                params.put("lan", AppPrefs.getLanguageCode());
                params.put("scope", "country");

                break;
            default:
                break;
        }

        setParams(params);
    }
}
