package com.alsalin.news.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.SharerFactory;

/**
 * The context is cast to FragmentActivity, so this breaks with any other context. Unlike like and
 * favorite, the button stays enabled during sharing.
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
        SharerFactory.createSharer(news, (FragmentActivity) outer.fragment.context, new ShareCallback(this, shareCountView, shareIcon, news)).showShareSheet();
    }
}
