/*
 * Handles taps on a row's like button by handing the news to NewsActionHelper.likeNews together
 * with a LikeCallback bound to the same icon and count views.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.NewsActionHelper;

class LikeClickListener implements View.OnClickListener {
    private final News news;
    private final TextView likeCountView;
    private final ImageView likeIcon;
    final NewsAdapter outer;

    LikeClickListener(NewsAdapter outer, News news, TextView likeCountView, ImageView likeIcon) {
        this.outer = outer;
        this.news = news;
        this.likeCountView = likeCountView;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the request so taps cannot pile up while it runs; LikeCallback.onFinish
        // turns the button back on.
        v.setEnabled(false);
        NewsActionHelper.likeNews(outer.fragment.context, news, new LikeCallback(this, v, likeCountView, likeIcon, news));

    }
}
