package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

/**
 * Posts to ApiUrls.websiteUrl. Only submit() sets the params.
 */
public class WebsiteFeedbackRequest extends BaseRequest {

    public WebsiteFeedbackRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.websiteUrl;

    }

    /**
     * The user token is read from LoginLogic when submit() runs, not when the request is built.
     */
    public void submit(String feedback) {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        params.put("f", feedback);
        setParams(params);
    }


}
