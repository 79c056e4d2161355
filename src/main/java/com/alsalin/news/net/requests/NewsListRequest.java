package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class NewsListRequest extends BaseRequest {

    public NewsListRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsUrl;
    }

    /**
     * time is a long sent as "pts" in decimal, so 1500L becomes "1500". topic goes out as "tp"
     * and the token comes from LoginLogic.
     */
    public void load(int topic, long time, String locale) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("tp", String.valueOf(topic));
        params.put("pts", String.valueOf(time));
        params.put("l", locale);
        params.put("ut", LoginLogic.getUserToken());
        setParams(params);
    }
}
