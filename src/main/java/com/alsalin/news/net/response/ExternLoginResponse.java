/*
 * Carries a reply whose data field is an ExternLogin object, read back through getData.
 */
package com.alsalin.news.net.response;

import com.alsalin.news.bean.ExternLogin;
import com.alsalin.news.net.BaseResponse;

public class ExternLoginResponse extends BaseResponse {

    private ExternLogin data;

    public ExternLogin getData() {
        return data;
    }
}
