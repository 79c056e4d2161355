/*
 * Builds version-1 parameters for fetching a single news item from aNewsUrl. The item is
 * identified by its id string, sent along with the stored user token.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class NewsDetailRequest extends BaseRequest {

    public NewsDetailRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.aNewsUrl;
    }

    public void load(String newsid) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        // The id is already a string and is sent as given under "nid", whereas other requests here
        // convert int ids with String.valueOf.
        params.put("nid", newsid);
        params.put("ut", LoginLogic.getUserToken());
        setParams(params);
    }
}
