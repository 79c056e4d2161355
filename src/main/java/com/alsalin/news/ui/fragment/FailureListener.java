package com.alsalin.news.ui.fragment;

/**
 * Callback of the failed-request overlay: the user asked to reload. It receives the
 * RequestDataFailedFragment involved.
 */
public interface FailureListener {

    void onReload(RequestDataFailedFragment fragment);
}
