/*
 * Carries a reply whose data field is one News item, read through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.News;
import com.alsalin.news.net.BaseResponse;

public class GetANewsResponse extends BaseResponse {

    private News data;

    public News getData() {
        return data;
    }
}
