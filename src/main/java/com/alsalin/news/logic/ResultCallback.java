/*
 * Callback that reports whether an operation succeeded, together with a message.
 */
package com.alsalin.news.logic;

public interface ResultCallback {
	public void onResult(boolean success, String message);
}
