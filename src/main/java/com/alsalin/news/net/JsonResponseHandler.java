/*
 * Turns a text HTTP response into a typed BaseResponse with Gson and routes it to the handler that
 * fits. onSuccess parses the body. A null result from an empty or bad body is treated as a failure
 * with no throwable, a reply that is not OK goes to onParseFailure with the server's code and
 * message, and an OK reply goes to onParseSuccess. Subclasses name the target class through
 * getResponseClass and override the callbacks, calling super to keep the logging.
 */
package com.alsalin.news.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alsalin.news.util.LogUtils;

import org.apache.http.Header;

/**
 * Parses JSON response bodies into {@link BaseResponse} subclasses.
 */
public abstract class JsonResponseHandler<T extends BaseResponse> extends
        TextHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String responseString) {

        // The try also covers the subclass callbacks, so an exception thrown inside onParseSuccess
        // or onParseFailure arrives at onParseException.
        try {
            T response = parseResponse(responseString);
            if (response == null) {
                onFailure(statusCode, headers, responseString, null);
            }
            else if (response.isOK()) {
                onParseSuccess(response, responseString);
                // Logged only after onParseSuccess returns normally.
                LogUtils.logDebug("onParseSuccess: " +
                        getRequestURI(), "JsonHttpResponseHandler");
            }
            else {
                onParseFailure(response.getCode(), response.getMessage());
            }
        } catch (Exception e) {
            onParseException(e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        // A null throwable means no HTTP error, either an unusable body from onSuccess or the
        // no-network path in BaseRequest, so only the text is logged.
        if (throwable == null) {
            // Parse failure
            LogUtils.logDebug("onFailure: " + getRequestURI() +
                    ".." + responseString, "JsonHttpResponseHandler");

        }
        else {
            // http failure
            LogUtils.logException("onFailure: " + getRequestURI() +
                    "..", throwable,
                    "JsonHttpResponseHandler");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Parse the response body.
     * 
     * @param response the raw JSON text
     * @return the parsed response, or null if empty or unparsable
     */
    public T parseResponse(String response) {
        // An empty or null body returns null without invoking Gson.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {

            // A new Gson for each response. Any exception from malformed JSON is logged and
            // becomes null, which onSuccess then handles as a failure.
            return new Gson()
                    .fromJson(response, getResponseClass());
        } catch (Exception e) {
            LogUtils.logException("ParseResponseException: " +
                    getRequestURI(), e,
                    "JsonHttpResponseHandler");
            return null;
        }
    }

    public abstract Class<T> getResponseClass();

    /**
     * Base behaviour only logs; overriders call super and then react.
     */
    public void onParseFailure(int code, String message) {
        LogUtils.logDebug("onParseFailure: " + getRequestURI() + ".." + code +
                ".." + message, "JsonHttpResponseHandler");
    }

    public abstract void onParseSuccess(T response, String raw);

    /**
     * Reached when handling a parsed reply throws; base behaviour logs the exception.
     */
    public void onParseException(Exception e) {
        LogUtils.logException("onParseException: " + getRequestURI(), e,
                "JsonHttpResponseHandler");
    }
}
