/*
 * A request for the topics on offer at ApiUrls.availableTopicsUrl. fetch fills its parameters from
 * the stored language, gender and birth year.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class AvailableTopicsRequest extends BaseRequest {
  public AvailableTopicsRequest(Context context) {
    super(context);
  }

  @Override
  public String getUrl() {
    return ApiUrls.availableTopicsUrl;
  }

  /**
   * Builds the query from AppPrefs when called: version "1", language code, gender string and
   * birth year.
   */
  public void fetch() {
    // Each call builds new params, so setParams receives the values read at the moment of the
    // call.
    RequestParams params = new RequestParams();
    params.put("v", "1");
    params.put("lan", AppPrefs.getLanguageCode());
    params.put("gender", AppPrefs.getGender());
    params.put("birthyear", AppPrefs.getBirthYear());
    setParams(params);
  }
}
