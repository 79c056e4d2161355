package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class ReplyRequest extends BaseRequest {

    public ReplyRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.commentsUrl;
    }

    /**
     * Both ids go out as decimal strings, as "cid" and "lcid". No user token is sent.
     */
    public void send(int commentId, int lcmntId) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("cid", String.valueOf(commentId));
        params.put("lcid", String.valueOf(lcmntId));

        setParams(params);
    }


}
