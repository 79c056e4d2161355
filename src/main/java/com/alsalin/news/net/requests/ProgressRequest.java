package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class ProgressRequest extends BaseRequest {

    public ProgressRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsUrl;
    }

    /**
     * progress is a long sent as "pts" in decimal, so 1500L becomes "1500". type goes out as "tp"
     * and the token comes from LoginLogic.
     */
    public void report(int type, long progress, String locale) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("tp", String.valueOf(type));
        params.put("pts", String.valueOf(progress));
        params.put("l", locale);
        params.put("ut", LoginLogic.getUserToken());
        setParams(params);
    }
}
