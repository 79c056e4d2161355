/*
 * Binds news items for the most-viewed screen and opens the matching article screen on tap.
 * bindView copies the title, the like, share and comment counts, the source and the selected state
 * of the three icons from the News object, then installs a click listener that captures that
 * object. The tap stores the news on the ClanApp singleton before starting the activity, so the
 * opened screen works from that shared current news rather than from intent extras.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.WebContentActivity;

/**
 * 最多浏览中新闻内容显示、点击事件
 */
class MostViewedNewsAdapter extends ItemAdapter<News> {

    final MostViewedFragment outerFragment;

    public MostViewedNewsAdapter(MostViewedFragment out, Context context, int resourceID) {
        super(context, resourceID);
        this.outerFragment = out;
    }

    @Override
    public void bindView(int position, View itemView, final News obj) {
        // A null item leaves the row untouched, including any click listener set by an earlier
        // bind.
        if (obj != null) {
            findTextView(itemView, R.id.tv_item_most_viewed_title).setText(obj.getTitle());
            findTextView(itemView, R.id.tv_item_most_viewd_like).setText(obj.getLikeCount());
            findImageView(itemView, R.id.tv_item_most_viewd_like_img).setSelected(obj.isLiked());
            findTextView(itemView, R.id.tv_item_most_viewd_share).setText(obj.getShareCount());
            findImageView(itemView, R.id.tv_item_most_viewd_share_img).setSelected(obj.isShared());
            findTextView(itemView, R.id.tv_item_most_viewd_comment).setText(obj.getCommentCount());
            findImageView(itemView, R.id.tv_item_most_viewd_comment_img).setSelected(obj.isCommented());
            findTextView(itemView, R.id.tv_item_most_viewd_source).setText(obj.getNewsSource());

            // 点击item条目
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Picked per item by isCustomLayout: custom-layout news opens
                    // CustomNewsContentActivity, any other news opens WebContentActivity.
                    Class<?> cls = obj.isCustomLayout() ? CustomNewsContentActivity.class : WebContentActivity.class;
                    Intent intent = new Intent(v.getContext(), cls);
                    ClanApp.getInstance().setCurrentNews(obj);
                    outerFragment.startActivity(intent);
                    // Replaces the default transition with a slide in from the right and a fade
                    // out.
                    outerFragment.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.profile_fade_out);
                }
            });
        }
    }
}
