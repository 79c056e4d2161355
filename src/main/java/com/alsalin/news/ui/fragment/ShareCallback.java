/*
 * Redraws a row's share icon and count through NewsAdapter.bindShareState whenever the sharer
 * started by ShareClickListener reports a change in share state.
 */
package com.alsalin.news.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.bean.News;
import com.alsalin.news.logic.ShareStateListener;

class ShareCallback implements ShareStateListener {
    private final News news;
    private final ImageView icon;
    private final TextView countView;
    final ShareClickListener outer;

    ShareCallback(ShareClickListener outer, TextView countView, ImageView icon, News news) {
        this.outer = outer;
        this.countView = countView;
        this.icon = icon;
        this.news = news;
    }

    /**
     * No button is re-enabled here, since ShareClickListener never disables it.
     */
    @Override
    public void onShareStateChanged() {
        // refresh the share state on the item views.
        outer.outer.bindShareState(countView, icon, news);
    }
}
