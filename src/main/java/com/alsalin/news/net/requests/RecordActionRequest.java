/*
 * Posts a user action record to the record-action URL, with the constructor setting POST. Three
 * setters build the form and differ only in how the target is named: by content id, by a free
 * string value, or by type alone. Each setter builds a fresh params object and hands it to
 * setParams.
 */
package com.alsalin.news.net.requests;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsalin.news.net.ApiUrls;
import com.alsalin.news.net.BaseRequest;
import com.alsalin.news.net.RequestMethod;

public class RecordActionRequest extends BaseRequest {

  public RecordActionRequest(Context context) {
    super(context);

    setMethod(RequestMethod.POST);
  }

  @Override
  public String getUrl() {
    return ApiUrls.recordActionUrl;
  }

  /**
   * All three setters send ut, type and add, "1" if add is true and "0" otherwise.
   * This one names the target by cid.
   */
  public void setAction(String ut, int cid, int type, boolean add) {
    RequestParams params = new RequestParams();
    params.put("ut", ut);
    params.put("cid", String.valueOf(cid));
    params.put("type", String.valueOf(type));
    params.put("add", String.valueOf(add ? 1 : 0));
    setParams(params);
  }

  /**
   * Names the target by a string sent as "value" instead of an int cid. For example, ("tok",
   * "sports", 3, false) sends value "sports", type "3" and add "0".
   */
  public void setActionValue(String ut, String value, int type, boolean add) {
    RequestParams params = new RequestParams();
    params.put("ut", ut);
    params.put("value", value);
    params.put("type", String.valueOf(type));
    params.put("add", String.valueOf(add ? 1 : 0));
    setParams(params);
  }

  /**
   * Sends neither cid nor value.
   */
  public void setActionType(String ut, int type, boolean add) {
    RequestParams params = new RequestParams();
    params.put("ut", ut);
    params.put("type", String.valueOf(type));
    params.put("add", String.valueOf(add ? 1 : 0));
    setParams(params);
  }
}
