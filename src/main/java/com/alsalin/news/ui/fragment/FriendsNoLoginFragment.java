/*
 * Binds the Facebook login prompt to the friends layout, its login button and its loading prompt.
 */
package com.alsalin.news.ui.fragment;

import com.alsalin.news.R;

public final class FriendsNoLoginFragment extends FBNoLoginFragment {
    @Override
    int getLayoutId() {
        return R.layout.fragment_friends_no_login;
    }

    @Override
    int getLoginButtonId() {
        return R.id.friends_login;
    }

    @Override
    int getLoadingPromptId() {
        return R.id.friends_no_loginloading_promt;
    }
}
