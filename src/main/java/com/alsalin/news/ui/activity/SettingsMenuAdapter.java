package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.item.SettingsMenuItem;

class SettingsMenuAdapter extends ItemAdapter<SettingsMenuItem> {

	final SettingsActivity activity;

	public SettingsMenuAdapter(SettingsActivity context, android.content.Context context2, int layout) {
		super(context2, layout);
		activity = context;
	}

	/**
	 * Each row shows only the menu item's title; this adapter sets no click listener.
	 */
	@Override
	public void bindView(int position, View convertView, SettingsMenuItem menu) {
		findTextView(convertView, R.id.settings_title).setText(menu.getTitle());
	}
}
