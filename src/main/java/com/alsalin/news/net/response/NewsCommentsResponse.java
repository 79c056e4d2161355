/*
 * Carries a reply whose data field is a NewsComments object, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.NewsComments;
import com.alsalin.news.net.BaseResponse;

public class NewsCommentsResponse extends BaseResponse {

    private NewsComments data;

    public NewsComments getData() {
        return data;
    }
}
