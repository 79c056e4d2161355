/*
 * Serializable menu entry with a display name, a resource id and an action string. action is set
 * only by the three-argument constructor, has no setter, and is left out of toString.
 */
package com.alsalin.news.bean.item;

import java.io.Serializable;

public class LMenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private int resId;
	private String action;

	public String getAction() {
		return this.action;
	}

	public int getResId() {
		return this.resId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public LMenuItem() {

	}

	public LMenuItem(String userName, int resId, String action) {
		this.userName = userName;
		this.resId = resId;
		this.action = action;
	}

	@Override
	public String toString() {
		return "LMenuItem [userName=" + this.userName + ", resId=" + this.resId
				+ "]";
	}
}
