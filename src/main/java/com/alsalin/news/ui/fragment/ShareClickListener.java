package com.alsalin.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.SharerFactory;

/**
 * Unlike like and favorite, the button stays enabled during sharing.
 */
class ShareClickListener implements View.OnClickListener {
    private final News news;
    private final TextView shareCountView;
    private final ImageView shareIcon;
    final NewsAdapter outer;

    ShareClickListener(NewsAdapter outer, News news, TextView shareCountView, ImageView shareIcon) {
        this.outer = outer;
        this.news = news;
        this.shareCountView = shareCountView;
        this.shareIcon = shareIcon;
    }

    @Override
    public void onClick(View v) {
        // Launch the sharer; the callback refreshes the share state
        SharerFactory.createSharer(news, outer.fragment.activity, new ShareCallback(this, shareCountView, shareIcon, news)).showShareSheet();
    }
}
