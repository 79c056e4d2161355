/*
 * Text-and-icon holder for one topic tile that binds the tile's text and image ids and keeps a
 * reference to its adapter.
 */
package com.alsalin.news.adapter;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.bean.holder.TextImageHolder;

class TopicHolder extends TextImageHolder {
    final TopicAdapter owner;

    public TopicHolder(TopicAdapter owner, View view) {
        super(view, R.id.tv_item_topic_topics, R.id.iv_item_topic_topics);
        this.owner = owner;
    }
}
