/*
 * Carries a reply whose data field is one string, read through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.net.BaseResponse;

public class NewsContentResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
