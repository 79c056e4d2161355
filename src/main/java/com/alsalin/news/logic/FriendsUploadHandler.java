/*
 * Handles the server's answer to a friends upload started by FriendsUploadHandler's caller,
 * FriendsSync.uploadFriends. A parsed response stores the hash the upload was built with as the
 * new friends delta, so the next sync of the same list returns early, and then reports success.
 * Parse failures, parse exceptions and transport failures run the superclass handling and pass a
 * message to the optional callback. They leave the stored hash unchanged, so a later sync compares
 * against the old value and sends again.
 */
package com.alsalin.news.logic;

import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;

import org.apache.http.Header;

class FriendsUploadHandler extends JsonResponseHandler<BaseResponse> {

	private final SyncCallback cb;
	private final String hashValue;
	final FriendsSync friendsSync;

	FriendsUploadHandler(final FriendsSync friendsSync, final SyncCallback cb,
			final String hashValue) {
		this.friendsSync = friendsSync;
		this.cb = cb;
		this.hashValue = hashValue;
	}
	
	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}
	
	@Override
	public void onParseFailure(int code, String message) {
		super.onParseFailure(code, message);
		if (this.cb != null){
			this.cb.onFailure(message);
		}
	}
	
	@Override
	public void onParseSuccess(BaseResponse response, String rawResponse) {
		AppPrefs.setFriendsDelta(hashValue);
		if (cb != null) cb.onSuccess();
	}
	
	@Override
	public void onParseException(Exception e) {
		super.onParseException(e);
		if (this.cb != null){
			this.cb.onFailure(e.toString());
		}
	}
	
	@Override
	public void onFailure(int code, Header[] headers, String responseString,
			Throwable throwable) {
		super.onFailure(code, headers, responseString, throwable);
		if (this.cb != null){
			// String.valueOf yields "null" when no throwable is given, instead of throwing.
			this.cb.onFailure(String.valueOf(throwable));
		}
	}

}
