/*
 * Base of all server requests: a subclass supplies the URL, and callers set the HTTP method and
 * either form params or a raw JSON body before calling execute. execute checks connectivity first.
 * With no network it reports a failure straight to the handler; otherwise it sends the request
 * through the shared HttpClient with the chosen method.
 */
package com.alsalin.news.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.NetworkUtil;
import com.alsalin.news.util.ToastUtil;

import org.apache.http.Header;

public abstract class BaseRequest {

    /**
     * Read once for each execute call, so the URL may be computed from state set on the subclass
     * beforehand.
     */
    public abstract String getUrl();

    private Context context;

    /**
     * The request params.
     */
    private RequestParams params = null;

    /**
     * GET unless setMethod changes it.
     */
    private RequestMethod method = RequestMethod.GET;
    private String data = null;

    public BaseRequest(Context c) {
        this.context = c;
    }

    /**
     * Execute the request.
     * 
     * @param reponseHandler
     */
    public void execute(AsyncHttpResponseHandler reponseHandler) {
        // With no network, nothing is sent; the handler gets the same failure and finish callbacks
        // an HTTP error would give.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Status 0, empty headers and body and a null throwable. JsonResponseHandler takes the
            // null throwable as its parse-failure log branch, and a subclass's onFailure still
            // runs.
            reponseHandler.onFailure(0, new Header[] {},
                    new byte[] {}, null);
            reponseHandler.onFinish();
            if (ClanApp.isAppVisible())
                ToastUtil.showToast(R.string.network_invalid);
            LogUtils.logError("request cancel: Bad network", "HttpRequest");
            return;
        }
        else {
            // A new wrapper is created on every call, but it reuses the single static
            // AsyncHttpClient.
            HttpClient client = new HttpClient(context);
            String reqUrl = getUrl();
            switch (method) {
                case GET:
                    client.get(reqUrl, params, reponseHandler);
                    break;
                case PUT:
                    client.put(reqUrl, params, reponseHandler);
                    break;
                case POST:
                    // Form params take precedence over the JSON body. If neither is set, no POST
                    // goes out and the handler receives no callback.
                    if (params != null) {
                        client.post(reqUrl, params, reponseHandler);

                    }
                    else if (data != null) {
                        client.post(reqUrl, data, reponseHandler);
                    }
                    break;
                case DELETE:
                    // DELETE ignores any params that were set.
                    client.delete(reqUrl, reponseHandler);
                    break;
                default:
                    break;
            }
        }
    }

    public void setParams(RequestParams requestParams) {
        this.params = requestParams;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseRequest [mRequestParams=" + params + ", mRequestData=" + data + "]";
    }
}
