/*
 * Carries a reply whose data field is a list of strings, read through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.net.BaseResponse;

import java.util.ArrayList;

public class GetFeaturedResponse extends BaseResponse {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
