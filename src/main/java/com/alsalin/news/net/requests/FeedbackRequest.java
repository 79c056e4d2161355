/*
 * Posts user feedback to the add-feedback URL. The constructor sets POST, and submit() combines
 * the stored user token with the caller's device id, description and two configuration strings.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public final class FeedbackRequest extends BaseRequest {

    public FeedbackRequest(Context context) {
        super(context);

        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.addFeedbackUrl;
    }

    public void submit(String udid, String desc, String oldConfig, String newConfig, int isOnline) {
        RequestParams params = new RequestParams();
        params.put("ut", LoginLogic.getUserToken());
        params.put("udid", udid);
        params.put("desc", desc);
        params.put("odt", oldConfig);
        params.put("ndt", newConfig);
        // The isOnline flag goes out under "type" as decimal text, so 1 is sent as "1". Any int is
        // passed through as it is.
        params.put("type", String.valueOf(isOnline));
        setParams(params);
    }

}
