/*
 * Callback receiving the tag a TagBar touch has just moved onto.
 */
package com.alsalin.news.ui.view;

public interface TagTouchListener {
	void onTagTouched(String tag);
}
