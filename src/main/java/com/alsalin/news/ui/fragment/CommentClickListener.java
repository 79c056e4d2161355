/*
 * Opens the comments screen for a tapped news row.
 */
package com.alsalin.news.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.activity.NewsCommentsActivity;

class CommentClickListener implements View.OnClickListener {
    private final News news;
    final NewsAdapter outer;

    CommentClickListener(NewsAdapter outer, News news) {
        this.outer = outer;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.fragment.context, NewsCommentsActivity.class);
        // The news is stored on the app instance before startActivity is called, so it is already
        // set when the activity is launched; the intent itself carries no news data.
        ClanApp.getInstance().setCurrentNews(news);
        outer.fragment.startActivity(intent);
    }
}
