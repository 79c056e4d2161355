/*
 * A final request for one news item's content at ApiUrls.newsContentUrl. load sets version "1" and
 * the given id string in new params.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class NewsContentRequest extends BaseRequest {

	public NewsContentRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return ApiUrls.newsContentUrl;
	}

	/**
	 * The news id is sent unchanged as "id".
	 */
	public void load(String id) {
		RequestParams params = new RequestParams();
		params.put("v", "1");
		params.put("id", id);
		setParams(params);
	}
}
