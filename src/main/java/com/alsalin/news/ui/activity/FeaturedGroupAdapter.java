/*
 * Group-item adapter that hands all row binding to the owning FeaturedActivity, so the activity
 * decides how each GroupItem fills its row view.
 */
package com.alsalin.news.ui.activity;

import android.content.Context;
import android.view.View;

import com.alsalin.news.adapter.GroupItemAdapter;
import com.alsalin.news.bean.GroupItem;

class FeaturedGroupAdapter extends GroupItemAdapter {
	
	final FeaturedActivity activity;

	public FeaturedGroupAdapter(FeaturedActivity featuredActivity, Context context, int layout) {
		super(context, layout);
		activity = featuredActivity;
	}

	@Override
	public void bindView(int position, View view, GroupItem groupItem) {
		activity.bindItemView(this, view, groupItem);
	}
}
