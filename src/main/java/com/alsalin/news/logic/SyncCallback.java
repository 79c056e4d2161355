/*
 * Outcome of a friends sync: success, or failure with a message.
 */
package com.alsalin.news.logic;

public interface SyncCallback {
	public void onSuccess();

	public void onFailure(String errorMsg);
}
