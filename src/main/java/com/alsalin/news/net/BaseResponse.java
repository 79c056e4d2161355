package com.alsalin.news.net;

/**
 * The envelope of every server reply: {"code": 0, "message": "...", "data": ...}. Code 0 is OK;
 * each endpoint's subclass in net.response adds the typed data.
 */
public class BaseResponse {

    public static final int CODE_OK = 0;

    private int code = -1;
    private String message;

    public boolean isOK() {
        return code == CODE_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
