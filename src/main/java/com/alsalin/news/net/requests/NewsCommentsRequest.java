/*
 * Builds version-1 parameters that ask the comments URL for one news item's comments, with no user
 * token sent.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class NewsCommentsRequest extends BaseRequest {

    public NewsCommentsRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.commentsUrl;
    }

    /**
     * newsId goes out as "cid" and lastCommentId as "lcid", both as decimal text, so load(12, 340)
     * sends cid "12" and lcid "340".
     */
    public void load(int newsId, int lastCommentId) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("cid", String.valueOf(newsId));
        params.put("lcid", String.valueOf(lastCommentId));

        setParams(params);
    }


}
