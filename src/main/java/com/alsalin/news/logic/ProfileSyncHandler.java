/*
 * Response handler for profile updates; it ignores a parsed response, and failures get only the
 * superclass handling.
 */
package com.alsalin.news.logic;

import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;

class ProfileSyncHandler extends JsonResponseHandler<BaseResponse> {

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void onParseSuccess(final BaseResponse response, final String rawResponse) {
    }
}
