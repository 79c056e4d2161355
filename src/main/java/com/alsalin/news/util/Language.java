/*
 * Two language constants, sv and en.
 */
package com.alsalin.news.util;

public enum Language {
	sv,
	en;
	
}
