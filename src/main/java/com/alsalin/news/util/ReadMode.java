/*
 * toReadMode accepts only exact constant names; any other string throws IllegalArgumentException.
 */
package com.alsalin.news.util;

public enum ReadMode {
	HorizontalScroll,
	Click;
	
	public static ReadMode toReadMode(String readMode) {
		return ReadMode.valueOf(readMode);
	}
}
