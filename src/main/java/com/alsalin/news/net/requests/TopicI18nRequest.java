/*
 * Describes the call to ApiUrls.topicI18nUrl: getUrl gives the address, and fetch builds the only
 * parameter and hands it to BaseRequest through setParams before the request runs.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class TopicI18nRequest extends BaseRequest {

	public TopicI18nRequest(Context context) {
		super(context);

	}

	@Override
	public String getUrl() {
		return ApiUrls.topicI18nUrl;
	}

	/**
	 * Sends only version "1", like FeaturedTopicI18nRequest.fetch().
	 */
	public void fetch() {
		RequestParams params = new RequestParams();
		params.put("v", "1");

		super.setParams(params);
	}

}
