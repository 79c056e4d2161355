package com.alsalin.news.ui.fragment;

/**
 * Reports the outcome of a no-login screen's login, and a login through it that succeeded.
 */
public interface NoLoginCallback {
    void onNoLoginResult(boolean success, FBNoLoginFragment fragment);

    void onLoggedIn(FBNoLoginFragment fragment);
}
