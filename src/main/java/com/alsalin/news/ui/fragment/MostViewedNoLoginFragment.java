/*
 * Supplies FBNoLoginFragment with the layout, login button id and loading prompt id for the
 * most-viewed no-login screen.
 */
package com.alsalin.news.ui.fragment;

import com.alsalin.news.R;

public class MostViewedNoLoginFragment extends FBNoLoginFragment {

    @Override
    int getLayoutId() {
        return R.layout.fragment_most_viewed_no_login;
    }


    @Override
    int getLoginButtonId() {
        return R.id.most_viewd_login;
    }


    @Override
    int getLoadingPromptId() {
        return R.id.most_view_no_loginloading_promt;
    }
}
