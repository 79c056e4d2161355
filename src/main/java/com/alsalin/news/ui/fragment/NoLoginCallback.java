package com.alsalin.news.ui.fragment;

/**
 * Reports that a no-login screen was shown, and the outcome of its login.
 */
public interface NoLoginCallback {
    void onNoLoginResult(boolean success, FBNoLoginFragment fragment);

    void onNoLoginShown(FBNoLoginFragment fragment);
}
