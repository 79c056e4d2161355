/*
 * Receives the outcome of a favorite action started by FavoriteClickListener: a local change
 * redraws the row's favorite icon and count through NewsAdapter.bindFavoriteState, and finishing
 * re-enables the tapped button that the listener disabled before the request.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.NewsActionCallback;

class FavoriteCallback implements NewsActionCallback {
    private final News news;
    private final ImageView icon;
    private final TextView countView;
    private final View view;
    final FavoriteClickListener outer;

    FavoriteCallback(FavoriteClickListener outer, View view, TextView countView, ImageView icon, News news) {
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
        outer.outer.bindFavoriteState(countView, icon, news);
    }

    @Override
    public void onFinish() {
        // Until this runs the button stays disabled, so repeated taps cannot start a second
        // favorite request.
        view.setEnabled(true);
    }
}
