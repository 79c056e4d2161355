/*
 * A request to ApiUrls.featuredTopicI18nUrl whose fetch sets a single parameter, the version.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class FeaturedTopicI18nRequest extends BaseRequest {

    public FeaturedTopicI18nRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.featuredTopicI18nUrl;
    }

    /**
     * Sends only version "1", with no token or language.
     */
    public void fetch() {
        RequestParams params = new RequestParams();
        params.put("v", "1");

        // super.setParams calls the inherited method even if a subclass of this class overrides
        // setParams.
        super.setParams(params);
    }

}
