/*
 * Posts a user's comment on a news item to the add-comment URL. The constructor switches the
 * method to POST, and post() fills the form fields.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public final class CommentRequest extends BaseRequest {

    public CommentRequest(Context context) {
        super(context);

        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.addCommentUrl;
    }

    /**
     * Each argument maps to a short key: cid goes to "cid" as decimal text (42 becomes "42"),
     * userToken to "ut", comment to "c" and locale to "l". The token comes from the caller, not
     * from LoginLogic.
     */
    public void post(int cid, String userToken, String comment, String locale) {
        RequestParams params = new RequestParams();
        params.put("cid", String.valueOf(cid));
        params.put("ut", userToken);
        params.put("c", comment);
        params.put("l", locale);
        setParams(params);
    }

}
