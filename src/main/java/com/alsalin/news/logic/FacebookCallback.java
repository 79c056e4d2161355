/*
 * Contract for the outcome of a Facebook login: a user with a result flag, or a cancellation.
 */
package com.alsalin.news.logic;

import com.facebook.model.GraphUser;

public interface FacebookCallback {
	public void onLoginResult(GraphUser graphUser, boolean connectionEstablished);

	public void onLoginCancelled();
}
