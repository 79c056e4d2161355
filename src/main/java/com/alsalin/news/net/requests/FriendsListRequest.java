/*
 * A request for the friends list at ApiUrls.friendsUrl. load puts the version, the current user
 * token and the caller's type into new params.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

/**
 * Declared final, so no subclass can change its URL or parameters.
 */
public final class FriendsListRequest extends BaseRequest {

    public FriendsListRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return ApiUrls.friendsUrl;
    }

    /**
     * Sends the same keys as FriendsDeltaRequest.load. Only the URL, ApiUrls.friendsUrl, differs.
     */
    public void load(String type) {
        RequestParams params = new RequestParams();
        params.put("v", "1");
        params.put("ut", LoginLogic.getUserToken());
        params.put("type", type);
        setParams(params);
    }
}
