/*
 * Carries a reply whose data field is an AvailableTopics object, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.AvailableTopics;
import com.alsalin.news.net.BaseResponse;

public class AvailableTopicsResponse extends BaseResponse {

    private AvailableTopics data;

    public AvailableTopics getData() {
        return data;
    }
}
