/*
 * Serializable holder for a single string timestamp of a user's friends data; the value is neither
 * parsed nor checked.
 */
package com.alsalin.news.bean;

import java.io.Serializable;

/**
 * 用户朋友的时间戳
 */
public class UserFriendsDelta implements Serializable {
	private static final long serialVersionUID = 1L;
	private String delta;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDelta() {
		return delta;
	}

	public void setDelta(String delta) {
		this.delta = delta;
	}
}
