/*
 * Carries a reply whose data field is an object holding one uid string; callers read it through
 * getData and then getUid.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.net.BaseResponse;

public class GetUserResponse extends BaseResponse {

    private UserId data;

    public UserId getData() {
        return data;
    }

    /**
     * The signed-in user's id on the server.
     */
    public static class UserId {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
