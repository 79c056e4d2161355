/*
 * ScrollView whose touch scrolling is switched by a flag; while off, onTouchEvent returns false,
 * so this view does not handle the gesture. The flag starts false, so scrolling stays off until
 * setScrollable(true).
 */
package com.alsalin.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可禁止滚动的ScrollView
 * 
 */
public class TopicScrollView extends ScrollView {
	boolean scrollable;

	public TopicScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
