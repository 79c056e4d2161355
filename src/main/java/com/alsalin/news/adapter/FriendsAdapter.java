/*
 * Fills each friend row of a sectioned list with the friend's profile picture and name.
 * Section-header rows are drawn by the parent SectionAdapter and never reach bindView.
 */
package com.alsalin.news.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.widget.ProfilePictureView;
import com.alsalin.news.R;
import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.bean.item.SectionItem;
import com.alsalin.news.logic.PhoneNumberUtils;

public class FriendsAdapter extends SectionAdapter<UserFriends> {

    public FriendsAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(int position, View view, SectionItem<UserFriends> item) {
        // Lookups go through findCachedView, so a recycled row reuses the views found on its first
        // bind. The id passes through stripDemoPrefix before it reaches the picture view.
        ProfilePictureView imageView =  (ProfilePictureView) findCachedView(view, R.id.friends_image);
        imageView.setProfileId(PhoneNumberUtils.stripDemoPrefix(item.data.getId()));
        findTextView(view, R.id.friends_name).setText(item.data.getName());
    }

}
