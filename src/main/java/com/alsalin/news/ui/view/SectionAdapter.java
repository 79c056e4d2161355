package com.alsalin.news.ui.view;

import android.widget.ListAdapter;

public interface SectionAdapter extends ListAdapter {
	/**
	 * True when the row at position is a section header rather than an ordinary item.
	 */
	boolean isSectionHeader(int position);
}
