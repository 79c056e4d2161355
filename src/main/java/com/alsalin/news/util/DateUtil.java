package com.alsalin.news.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now in seconds since the epoch.
	 */
	public static long getNow() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * Now in milliseconds since the epoch.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return format(now(), DEFAULT_PATTERN);
	}

	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * A date in seconds as "yyyy-MM-dd".
	 */
	public static String formatDate(long seconds) {
		return format(seconds * 1000L, "yyyy-MM-dd");
	}

	/**
	 * A time in seconds as "HH:mm" when it is today, else "yyyy-MM-dd HH:mm".
	 */
	public static String formatTimestamp(long seconds) {
		long millis = seconds * 1000L;
		String day = format(millis, "yyyy-MM-dd");
		return day.equals(format(now(), "yyyy-MM-dd")) ? format(millis, "HH:mm")
				: format(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; unparsable text gives the epoch.
	 */
	public static Date parse(String text) {
		try {
			return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			LogUtils.logException("", e, "DateUtil");
			return new Date(0L);
		}
	}

	public static int getYear(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.YEAR);
	}
}
