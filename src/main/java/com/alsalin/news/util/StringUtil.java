package com.alsalin.news.util;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyAfterTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Null-safe: two nulls are equal.
	 */
	public static boolean isEqual(String a, String b) {
		return TextUtils.equals(a, b);
	}

	/**
	 * True for an http:// or https:// URL with a host.
	 */
	public static boolean isHttpUrl(String url) {
		return url != null && url.matches("(?i)https?://[^/\\s]+.*");
	}
}
