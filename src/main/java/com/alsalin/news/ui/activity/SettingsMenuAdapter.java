/*
 * Item adapter for the settings menu that sets only each row's title text from its
 * SettingsMenuItem; the row layout comes from the constructor.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.item.SettingsMenuItem;

class SettingsMenuAdapter extends ItemAdapter<SettingsMenuItem> {

	final SettingsActivity activity;

	public SettingsMenuAdapter(SettingsActivity activity, android.content.Context context, int layout) {
		super(context, layout);
		this.activity = activity;
	}

	@Override
	public void bindView(int position, View convertView, SettingsMenuItem menu) {
		findTextView(convertView, R.id.settings_title).setText(menu.getTitle());
	}
}
