package com.alsalin.news.bean;

/**
 * The reply to an external login: the user token the server issued.
 */
public class ExternLogin {

	private String userToken;

	public String getUserToken() {
		return userToken;
	}
}
