package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequest extends BaseRequest {

    public SearchRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.searchUrl;
    }

    public void search(String query, int id) {
        RequestParams params = new RequestParams();
        params.put("v", "1");

        // If encoding throws, the exception is logged and "query" is sent as this empty string.
        String queryString = "";

        try {
            // Percent-encodes the query, so "a b" becomes "a+b". A null query throws here, and the
            // catch does not handle it.
            queryString = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException("", e, "SearchLogic");
        }

        params.put("query", queryString);
        params.put("page", String.valueOf(id));
        params.put("ut", LoginLogic.getUserToken());
        params.put("lan", AppPrefs.getLanguageCode());

        setParams(params);
    }


}
