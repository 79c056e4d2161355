/*
 * Every accessor fetches the named private preferences file from the application object on each
 * call, then reads or writes one key. Each put opens its own editor and commits at once, so the
 * next get sees the value.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsalin.news.ClanApp;

/**
 * Static access to the app's one preferences file.
 */
public class SharedPrefs {

	private static final String NAME = "news_prefs";

	private static SharedPreferences prefs() {
		return ClanApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key stored under another type makes the `SharedPreferences` getter throw
	 * `ClassCastException`.
	 */
	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putString(String key, String value) {
		// `commit` blocks until the write is done, and its boolean result is dropped.
		prefs().edit().putString(key, value).commit();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
