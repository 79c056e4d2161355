/*
 * A request to ApiUrls.featuredTopicUrl. fetch gives it version, language and user token
 * parameters, so the reply is tied to the current user.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class FeaturedTopicRequest extends BaseRequest {
    public FeaturedTopicRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.featuredTopicUrl;
    }

    /**
     * Sends version "1" with the language code and user token, both read when fetch() runs.
     */
    public void fetch() {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("lan", AppPrefs.getLanguageCode());
        // The token is captured into the params at this call. A later change of token is picked up
        // only when fetch runs again.
        params.put("ut", LoginLogic.getUserToken());
        setParams(params);
    }
}
