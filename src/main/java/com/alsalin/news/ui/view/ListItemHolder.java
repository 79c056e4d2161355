/*
 * Plain holder pairing a list row view with its position and id.
 */
package com.alsalin.news.ui.view;

import android.view.View;

class ListItemHolder {
	public View view;
	public int position;
	public long itemId;
}
