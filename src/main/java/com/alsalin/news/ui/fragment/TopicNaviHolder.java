package com.alsalin.news.ui.fragment;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.bean.holder.TextImageHolder;

class TopicNaviHolder extends TextImageHolder {

    private int topicCode;
    private View itemView;
    final MainFragment outerFragment;

    /**
     * The topic code is fixed when the holder is built and is never updated here.
     */
    public TopicNaviHolder(MainFragment out, View itemView, int topicCode) {
        // The base holder receives the text and image view ids of the topic navigation row.
        super(itemView, R.id.tv_item_topic_navi_main, R.id.iv_item_topic_navi_main);
        this.outerFragment = out;
        this.itemView = itemView;
        this.topicCode = topicCode;
    }

    public View getItemView() {
        return itemView;
    }

    public int getTopicCode() {
        return topicCode;
    }
}
