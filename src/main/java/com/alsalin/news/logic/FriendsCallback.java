/*
 * Callback for a loaded friends list, with a flag that tells whether loading succeeded.
 */
package com.alsalin.news.logic;

import com.alsalin.news.bean.UserFriends;

import java.util.List;

public interface FriendsCallback {
	public void onFriendsLoaded(boolean success, List<UserFriends> friendsList);
}
