/*
 * Thin wrappers over android.util.Log that take the tag as an optional trailing argument. Only the
 * first tag is used, and "com.example.news.tag" applies when none is given.
 */
package com.alsalin.news.util;

import android.util.Log;

public class LogUtils {

	public static void logException(String msg, Throwable t, String... tag) {
		String logTag = (tag.length > 0) ? tag[0] : "com.example.news.tag";
		Log.e(logTag, msg, t);
	}

	public static void logDebug(String msg, String... tag) {
		String logTag = (tag.length > 0) ? tag[0] : "com.example.news.tag";
		Log.d(logTag, msg);
	}

	public static void logError(String msg, String... tag) {
		String logTag = (tag.length > 0) ? tag[0] : "com.example.news.tag";
		Log.e(logTag, msg);
	}

}
