/*
 * An eagerly made singleton that answers from the application object's resources, read again on
 * each call.
 */
package com.alsalin.news.util;

import android.content.res.Configuration;

import com.alsalin.news.ClanApp;

public class DeviceInfo {

	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	/**
	 * A large or extra-large screen counts as a tablet.
	 */
	public boolean isTablet() {
		// The mask keeps just the size field; size values rise from small through normal and large
		// to xlarge.
		int size = ClanApp.getInstance().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
