/*
 * Handles taps on a row's favorite button by handing the news to NewsActionHelper.favoriteNews
 * together with a FavoriteCallback bound to the same icon and count views.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.NewsActionHelper;

class FavoriteClickListener implements View.OnClickListener {
    private final News news;
    private final TextView favoriteCountView;
    private final ImageView favoriteIcon;
    final NewsAdapter outer;

    FavoriteClickListener(NewsAdapter outer, News news, TextView favoriteCountView, ImageView favoriteIcon) {
        this.outer = outer;
        this.news = news;
        this.favoriteCountView = favoriteCountView;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the request so taps cannot pile up while it runs;
        // FavoriteCallback.onFinish turns the button back on.
        v.setEnabled(false);
        NewsActionHelper.favoriteNews(outer.fragment.context, news, new FavoriteCallback(this, v, favoriteCountView, favoriteIcon, news));

    }
}
