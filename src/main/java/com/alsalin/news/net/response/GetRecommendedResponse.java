/*
 * Carries a reply whose data field is a list of News items, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.News;
import com.alsalin.news.net.BaseResponse;

import java.util.ArrayList;

public class GetRecommendedResponse extends BaseResponse {

    private ArrayList<News> data;

    public ArrayList<News> getData() {
        return data;
    }
}
