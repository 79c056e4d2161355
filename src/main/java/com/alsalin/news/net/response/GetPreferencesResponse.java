/*
 * Carries a reply whose data field is a Preferences object, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.Preferences;
import com.alsalin.news.net.BaseResponse;

public class GetPreferencesResponse extends BaseResponse {

    private Preferences data;

    public Preferences getData() {
        return data;
    }
}
