/*
 * A request to ApiUrls.friendsDeltaUrl carrying the version, the user token from LoginLogic and a
 * caller-chosen type. It differs from FriendsListRequest only in its URL.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class FriendsDeltaRequest extends BaseRequest {

    public FriendsDeltaRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.friendsDeltaUrl;
    }

    /**
     * Sends the same keys as FriendsListRequest.load, to ApiUrls.friendsDeltaUrl. type is passed
     * through unchanged.
     */
    public void load(String type) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("ut", LoginLogic.getUserToken());
        // type is put exactly as given, so the caller alone decides its value.
        params.put("type", type);
        setParams(params);
    }

}
