package com.alsalin.news.ui.fragment;

/**
 * Callback for a failed data request. It receives the RequestDataFailedFragment involved.
 */
public interface FailureListener {

    void onRequestFailed(RequestDataFailedFragment fragment);
}
