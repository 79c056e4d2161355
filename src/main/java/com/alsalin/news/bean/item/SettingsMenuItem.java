package com.alsalin.news.bean.item;

/**
 * A settings row: its title and the class name of the activity it opens.
 */
public class SettingsMenuItem {

	private String title;
	private String action;

	public SettingsMenuItem(String title, String action) {
		this.title = title;
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public String getAction() {
		return action;
	}
}
