/*
 * Configures the no-login base fragment for the favorites screen by returning its layout,
 * loading-prompt and login-button resource IDs.
 */
package com.alsalin.news.ui.fragment;

import com.alsalin.news.R;

public final class NewsFavoriteNoLoginFragment extends FBNoLoginFragment {
    @Override
    int getLayoutId() {
        return R.layout.fragment_favorite_no_login;
    }

    @Override
    int getLoadingPromptId() {
        return R.id.favorite_no_loginloading_promt;
    }

    @Override
    int getLoginButtonId() {
        return R.id.news_favorite_login;
    }
}
