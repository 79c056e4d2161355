/*
 * Turns the server's reply to a feedback POST into UI. An OK parsed response opens the success
 * dialog, while an HTTP failure or a not-OK or unparsed response all show the same error toast.
 * onFinish restores the inputs that submitFeedback locked, so the user can edit and resend after
 * an error.
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.R;
import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.ToastUtil;

import org.apache.http.Header;

class FeedbackResponseHandler extends JsonResponseHandler<BaseResponse> {
    final FeedbackActivity activity;

    FeedbackResponseHandler(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        LogUtils.logDebug("AddFeedback Error", "JsonHttpResponseHandler");
        ToastUtil.showToast(R.string.feedback_error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.setSendingState(true);
    }

    /**
     * Left empty because onSuccess parses the body itself and decides the outcome there.
     */
    @Override
    public void onParseSuccess(BaseResponse response, String raw) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        BaseResponse response = parseResponse(responseString);
        // A null parse result and a response that is not OK take the same error path.
        if ((response != null) && (response.isOK())) {
            LogUtils.logDebug("AddFeedback Success", "JsonHttpResponseHandler");
            this.activity.showSuccessDialog();
        } else {
            LogUtils.logDebug("AddFeedback Error", "JsonHttpResponseHandler");
            ToastUtil.showToast(R.string.feedback_error);
        }
    }
}
