/*
 * Builds version-1 parameters for the favorite URL, with the caller passing the user token.
 * markAction names one item by its id, while markPage names a page instead.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;

public class FavoriteRequest extends BaseRequest {
  public FavoriteRequest(Context context) {
    super(context);
  }

  @Override
  public String getUrl() {
    return ApiUrls.favoriteUrl;
  }

  /**
   * id and actionType are sent as decimal text, so id 7 with actionType 1 sends cid "7" and action
   * "1". Which action codes exist is left to the caller.
   */
  public void markAction(String token, int id, int actionType) {
    RequestParams params = new RequestParams();
    params.put("v", "1");
    params.put("ut", token);
    params.put("cid", String.valueOf(id));
    params.put("action", String.valueOf(actionType));
    setParams(params);
  }

  /**
   * Sends no cid; the page goes out as "page".
   */
  public void markPage(String token, int actionType, int page) {
    RequestParams params = new RequestParams();
    params.put("v", "1");
    params.put("ut", token);
    params.put("action", String.valueOf(actionType));
    params.put("page", String.valueOf(page));
    setParams(params);
  }
}
