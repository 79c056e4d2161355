/*
 * Looks up one TextView and one ImageView in a view by id once, so a list row can reuse them.
 */
package com.alsalin.news.bean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 含有TextView和ImageView的holder
 */
public class TextImageHolder {
	public TextView tv;
	public ImageView iv;

	public TextImageHolder(View view, int tvId, int ivId) {
		this.tv = (TextView) view.findViewById(tvId);
		this.iv = (ImageView) view.findViewById(ivId);
	}
}
