/*
 * Handles the server's answer to the friends-delta request that FriendsSync.syncFriends sends. On
 * a parsed response it compares the server's delta with the locally computed hash of the sorted
 * friend ids. A match stores that hash in AppPrefs and reports success. Any other value starts a
 * full upload through FriendsSync.uploadFriends with the same hash, maps and callback. Parse
 * failures, parse exceptions and transport failures first run the superclass handling and then
 * pass a message to the optional SyncCallback.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.response.GetFriendsDeltaResponse;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

class DeltaSyncHandler extends JsonResponseHandler<GetFriendsDeltaResponse> {

	private final SyncCallback cb;
	/**
	 * MD5 of the concatenated sorted ids; it is kept so that a match can be stored, or handed on
	 * to the upload.
	 */
	private final String hashValue;
	final FriendsSync friendsSync;
	private final List<Map<String, String>> friendMaps;
	private final Context context;

	DeltaSyncHandler(final FriendsSync friendsSync, final SyncCallback cb,
			final String hashValue, final List<Map<String, String>> friendMaps,
			final Context context) {
		this.friendsSync = friendsSync;
		this.cb = cb;
		this.hashValue = hashValue;
		this.friendMaps = friendMaps;
		this.context = context;
	}

	@Override
	public Class<GetFriendsDeltaResponse> getResponseClass() {
		return GetFriendsDeltaResponse.class;
	}

	@Override
	public void onParseFailure(int code, String message) {
		super.onParseFailure(code, message);
		if (this.cb != null) {
			this.cb.onFailure(message);
		}
	}

	@Override
	public void onParseSuccess(GetFriendsDeltaResponse response,
			String rawResponse) {
		final String delta = response.getData().getDelta();
		// A null delta from the server makes equalsIgnoreCase return false, so that case also
		// leads to an upload.
		if (hashValue.equalsIgnoreCase(delta)) {
			AppPrefs.setFriendsDelta(delta);
			if (cb != null)
				cb.onSuccess();
		} else {
			friendsSync.uploadFriends(hashValue, friendMaps,
					context, cb);
		}
	}

	@Override
	public void onParseException(Exception e) {
		super.onParseException(e);
		if (this.cb != null) {
			this.cb.onFailure(e.toString());
		}
	}

	@Override
	public void onFailure(int code, Header[] headers, String responseString,
			Throwable throwable) {
		super.onFailure(code, headers, responseString, throwable);
		if (this.cb != null) {
			// String.valueOf turns a null throwable into the text "null" instead of throwing.
			this.cb.onFailure(String.valueOf(throwable));
		}
	}

}
