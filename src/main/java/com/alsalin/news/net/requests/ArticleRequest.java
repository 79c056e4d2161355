package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public final class ArticleRequest extends BaseRequest {

	public ArticleRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return ApiUrls.newsContentUrl;
	}

	/**
	 * The argument named url is sent unchanged as "id".
	 */
	public void load(String url) {
		RequestParams params = new RequestParams();
		params.put("v", "1");
		params.put("id", url);
		setParams(params);
	}
}
