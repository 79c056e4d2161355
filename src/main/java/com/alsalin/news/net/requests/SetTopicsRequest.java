package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class SetTopicsRequest extends BaseRequest {

    public SetTopicsRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.setTopicsUrl;
    }

    /**
     * topicCodes is sent unchanged as "tl". The language code and token are read when load() runs,
     * and no version field is sent.
     */
    public void load(String topicCodes) {
        RequestParams params = new RequestParams();
        params.put("l", AppPrefs.getLanguageCode());
        params.put("ut", LoginLogic.getUserToken());
        params.put("tl", topicCodes);
        setParams(params);
    }

}
