/*
 * Binds NewsComment items into comment rows, showing the commenter's profile picture, name,
 * formatted time and body text.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.NewsComment;
import com.alsalin.news.logic.PhoneNumberUtils;
import com.alsalin.news.util.DateUtil;

class NewsCommentAdapter extends ItemAdapter<NewsComment> {
    final NewsCommentsFragment fragment;

    public NewsCommentAdapter(NewsCommentsFragment fragment, Context context, int viewResourceId) {
        super(context, viewResourceId);
        this.fragment = fragment;
    }

    @Override
    public void bindView(final int position, View view, final NewsComment item) {
        ProfilePictureView userPicture = (ProfilePictureView) findCachedView(view, R.id.image_news_comment_user);
        // The profile id is the uid after stripDemoPrefix rather than the raw uid.
        userPicture.setProfileId(PhoneNumberUtils.stripDemoPrefix(item.getUid()));

        TextView userText = findTextView(view, R.id.text_news_comment_user);
        TextView timeText = findTextView(view, R.id.text_news_comment_time);
        TextView bodyText = findTextView(view, R.id.text_news_comment_body);

        userText.setText(item.getUname());
        // The date string is parsed, its getTime value divided by 1000L with integer truncation,
        // so 123456789999 becomes 123456789, and the result is formatted by
        // DateUtil.formatTimestamp, the formatter NewsAdapter also uses for getPubDateTS.
        timeText.setText(DateUtil.formatTimestamp(DateUtil.parse(item.getDate()).getTime() / 1000L));
        bodyText.setText(item.getBody());
    }

}
