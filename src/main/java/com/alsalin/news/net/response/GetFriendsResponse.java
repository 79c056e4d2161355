/*
 * Carries a reply whose data field is a FriendsInfo object, read through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.FriendsInfo;
import com.alsalin.news.net.BaseResponse;

public class GetFriendsResponse extends BaseResponse {

    private FriendsInfo data;

    public FriendsInfo getData() {
        return data;
    }
}
