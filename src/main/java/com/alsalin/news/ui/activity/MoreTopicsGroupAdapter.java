/*
 * Group-item adapter that hands all row binding to the owning MoreTopicsActivity, so the activity
 * decides how each GroupItem fills its row view.
 */
package com.alsalin.news.ui.activity;

import android.content.Context;
import android.view.View;

import com.alsalin.news.adapter.GroupItemAdapter;
import com.alsalin.news.bean.GroupItem;

class MoreTopicsGroupAdapter extends GroupItemAdapter {
	
	final MoreTopicsActivity activity;

	public MoreTopicsGroupAdapter(MoreTopicsActivity activity, Context context, int layout) {
		super(context, layout);
		this.activity = activity;
	}

	@Override
	public void bindView(int position, View view, GroupItem groupItem) {
		activity.bindItemView(this, view, groupItem);
	}
}
