/*
 * Carries a reply whose data field is a UserFriendsDelta object, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.UserFriendsDelta;
import com.alsalin.news.net.BaseResponse;

public class GetFriendsDeltaResponse extends BaseResponse {

    private UserFriendsDelta data;

    public UserFriendsDelta getData() {
        return data;
    }
}
