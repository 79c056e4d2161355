package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class RecommendedRequest extends BaseRequest {
    public RecommendedRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.recommendedUrl;
    }

    /**
     * page is sent as "page". The caller passes the locale, while the token is read from LoginLogic.
     */
    public void load(int page, String locale) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("l", locale);
        params.put("ut", LoginLogic.getUserToken());
        params.put("page", String.valueOf(page));
        setParams(params);
    }
}
