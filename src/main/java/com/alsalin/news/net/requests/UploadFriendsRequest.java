/*
 * Posts a user's friend list to the upload-friends URL as one JSON body rather than form fields.
 * sendFriends() puts the social type, the stored user token and the list into a map, serializes it
 * with Gson and hands the text to setData.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadFriendsRequest extends BaseRequest {

    public UploadFriendsRequest(Context context) {
        super(context);

        setMethod(RequestMethod.POST);
    }

    @Override
    public String getUrl() {
        return ApiUrls.uploadFriendsUrl;
    }

    public void sendFriends(String socialType, List<Map<String, String>> friends) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", socialType);
        params.put("ut", LoginLogic.getUserToken());
        // Each friend map becomes a JSON object inside the "friends" array, so one entry name=a
        // gives "friends":[{"name":"a"}]. Top-level key order follows the HashMap's iteration, not
        // insertion order.
        params.put("friends", friends);

        Gson gson = new Gson();
        setData(gson.toJson(params));
    }

}
