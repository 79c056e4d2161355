/*
 * Carries a reply whose data field is a list of FeaturedI18n entries, read back through getData;
 * BaseResponse holds the rest.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.FeaturedI18n;
import com.alsalin.news.net.BaseResponse;

import java.util.List;

public class GetFeaturedTopicI18nResponse extends BaseResponse {

    private List<FeaturedI18n> data;

    public List<FeaturedI18n> getData() {
        return data;
    }
}
