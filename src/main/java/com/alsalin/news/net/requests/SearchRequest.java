/*
 * Builds version-1 search parameters for the search URL from the caller's query and page. It adds
 * the stored user token and the language code, both read when search() runs.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class SearchRequest extends BaseRequest {

    public SearchRequest(Context context) {
        super(context);

    }

    @Override
    public String getUrl() {
        return ApiUrls.searchUrl;
    }

    public void search(String query, int page) {
        RequestParams params = new RequestParams();
        params.put("v", "1");

        // Sent as typed: the params percent-encode it, so "a b" goes as "a+b".
        params.put("query", query);
        // page is sent as decimal text, so page 2 goes out as "2". No bound is enforced here.
        params.put("page", String.valueOf(page));
        params.put("ut", LoginLogic.getUserToken());
        params.put("lan", AppPrefs.getLanguageCode());

        setParams(params);
    }


}
