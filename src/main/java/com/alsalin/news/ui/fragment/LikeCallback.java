/*
 * Receives the outcome of a like action started by LikeClickListener: a local change redraws the
 * row's like icon and count through NewsAdapter.bindLikeState, and finishing re-enables the tapped
 * button that the listener disabled before the request.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.NewsActionCallback;

class LikeCallback implements NewsActionCallback {
    private final News news;
    private final ImageView icon;
    private final TextView countView;
    private final View view;
    final LikeClickListener outer;

    LikeCallback(LikeClickListener outer, View view, TextView countView, ImageView icon, News news) {
        this.outer = outer;
        this.view = view;
        this.countView = countView;
        this.icon = icon;
        this.news = news;
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onLocalChange() {
        outer.outer.bindLikeState(countView, icon, news);
    }

    @Override
    public void onFinish() {
        // Until this runs the button stays disabled, so repeated taps cannot start a second like
        // request.
        view.setEnabled(true);
    }
}
