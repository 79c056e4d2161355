/*
 * Binds one invitee row of a sectioned list: a profile picture, the name and an invite button. The
 * button checks the network, then sends a message invite through FacebookClient for the row's
 * friend id, and the callback closes the screen on success or shows a failure toast.
 */
package com.alsalin.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.widget.ProfilePictureView;
import com.alsalin.news.R;
import com.alsalin.news.adapter.SectionAdapter;
import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.bean.item.SectionItem;
import com.alsalin.news.logic.FacebookClient;
import com.alsalin.news.logic.FriendsCallback;
import com.alsalin.news.logic.PhoneNumberUtils;
import com.alsalin.news.util.NetworkUtil;
import com.alsalin.news.util.ToastUtil;

import java.util.List;

class InviteFriendsAdapter extends SectionAdapter<UserFriends> {

	public InviteFriendsAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
	}

	/**
	 * The picture gets the id after PhoneNumberUtils.stripDemoPrefix, while the invite below is
	 * sent with the unstripped id.
	 */
	@Override
	public void bindView(int position, View view, final SectionItem<UserFriends> item) {
		((ProfilePictureView) findCachedView(view, R.id.friends_image)).
		setProfileId(PhoneNumberUtils.stripDemoPrefix(item.data.getId()));
		findTextView(view, R.id.friends_name).setText(item.data.getName());
		
		// A new listener is set on every bind, so a recycled row invites the friend of the item it
		// shows now.
		findCachedView(view, R.id.friends_invite).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no network the invite is never sent; only a toast is shown.
					if (!NetworkUtil.isNetworkAvailable(context)) {
						ToastUtil.showToast(R.string.network_invalid);
						return;
					}
					
					String message = context.getResources().getString(R.string.friends_invite_message);
					// The callback reuses FriendsCallback, so success arrives as isSucceeded and
					// the friends list is not read here.
					FacebookClient.getInstance().inviteFriendsWithMessage(context, message, item.data.getId(),
					new FriendsCallback() {						
						@Override
						public void onFriendsLoaded(boolean isSucceeded, List<UserFriends> friends) {
							// The context is cast to Activity here, so the adapter must be built
							// with an Activity context or this cast throws.
							if (isSucceeded) {
								((Activity) context).finish();
								ToastUtil.showToast(R.string.friends_invite_friends_successfully);
								return;
							}
							ToastUtil.showToast(R.string.friends_invite_friends_failed);						
						}
					});
				}
		});
	}
}
