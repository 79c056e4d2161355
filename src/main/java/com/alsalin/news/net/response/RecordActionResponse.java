package com.alsalin.news.net.response;

import com.alsalin.news.net.BaseResponse;

/**
 * The reply to record_action.php; nothing beyond the envelope is read.
 */
public class RecordActionResponse extends BaseResponse {
}
