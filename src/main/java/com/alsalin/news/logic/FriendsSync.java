/*
 * Sends the user's Facebook friends to the server only when the list has changed. syncFriends
 * sorts the list by id, builds one map per friend and hashes the concatenated ids. If that hash
 * matches the one stored in AppPrefs, it reports success at once. Otherwise it asks the server for
 * its delta, and DeltaSyncHandler either stores the matching hash or calls uploadFriends.
 * uploadFriends posts the maps, and FriendsUploadHandler stores the hash when the response parses.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.net.requests.FriendsDeltaRequest;
import com.alsalin.news.net.requests.UploadFriendsRequest;
import com.alsalin.news.util.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsSync {

	/**
	 * Returns the single instance held by FriendsSyncHolder.
	 */
	public static final FriendsSync getInstance() {
		return FriendsSyncHolder.instance;
	}

	/**
	 * Called from DeltaSyncHandler when the server's delta differs from the local hash; the hash
	 * is kept for FriendsUploadHandler to store.
	 */
	final void uploadFriends(final String hash,
			final List<Map<String, String>> friendMaps, final Context context,
			final SyncCallback cb) {
		final UploadFriendsRequest sendFriendsRequest = new UploadFriendsRequest(context);
		sendFriendsRequest.sendFriends("facebook", friendMaps);
		sendFriendsRequest
				.execute(new FriendsUploadHandler(this, cb, hash));
	}
	
	public void syncFriends(final List<UserFriends> friendsList,
			final Context context, final SyncCallback cb) {
		final List<Map<String, String>> friendMaps = new ArrayList<Map<String,String>>();
		// Sorts the caller's list in place, so the list must be modifiable; sorting makes the hash
		// independent of the order the friends arrived in.
		Collections.sort(friendsList, new FriendIdComparator(this));
		String ids = "";
		for (final UserFriends friend : friendsList) {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("facebook_id", friend.getId());
			map.put("facebook_name", friend.getName());
			friendMaps.add(map);
			// Ids are joined with no separator to form the hash input; an empty list still goes
			// through hashing and the stored-hash check.
			ids += friend.getId();
		}
		// the hash of the sorted ids tells whether the list changed since the last upload
		final String hashValue = Md5Util.md5(ids);
		// The comparison ignores case, so a stored hash that differs only in letter case still
		// counts as unchanged.
		if (!hashValue.equalsIgnoreCase(AppPrefs.getFriendsDelta())) {
			final FriendsDeltaRequest deltaRequest = new FriendsDeltaRequest(context);
			deltaRequest.load("facebook");
			deltaRequest.execute(new DeltaSyncHandler(this, cb, hashValue, friendMaps, context));
		} else {
			if (cb != null) cb.onSuccess();
		}
	}
}
