/*
 * Handler for set-online requests. On a parsed response it stores the current time, which
 * refreshSessionIfExpired uses as the start of its one-day gap; failures leave the stored time
 * unchanged.
 */
package com.alsalin.news.logic;

import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.util.DateUtil;

class OnlineStatusHandler extends JsonResponseHandler<BaseResponse> {

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void onParseSuccess(BaseResponse response, String rawResponse) {
        AppPrefs.setOnlineTime(DateUtil.getNow());
    }
}
