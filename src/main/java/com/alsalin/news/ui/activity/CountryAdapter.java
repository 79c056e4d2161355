/*
 * Binds each country row: the label comes from the country code's string resource and the flag
 * from its resource id. The check mark follows the saved preference country until a row is picked,
 * and then follows selectedPosition alone.
 */
package com.alsalin.news.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.Country;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.TopicsLogic;

class CountryAdapter extends ItemAdapter<Country> {
	final CountryActivity activity;

	public CountryAdapter(CountryActivity activity, Context context,
			int itemLayoutId) {
		super(context, itemLayoutId);
		this.activity = activity;
	}

	/**
	 * -1 means no row has been picked in this list yet, so the mark falls back to the country
	 * stored in AppPrefs. Any other value is the row index that gets the mark.
	 */
	public int selectedPosition = -1;

	@Override
	public void bindView(int position, View view, Country country) {
		findTextView(view, R.id.tv_item_country).setText(
				TopicsLogic.getStringResource(country.getCode()));
		findImageView(view, R.id.iv_item_country).setImageResource(
				country.getResId());
		ImageView imageView = findImageView(view, R.id.iv_item_more);
		if (selectedPosition == -1) {
			String savedCountryName = TopicsLogic.getStringResource(AppPrefs
					.getCountryCode());
			String rowCountryName = TopicsLogic.getStringResource((activity.countries
					.get(position)).getCode());
			// The test compares resolved display strings, not codes. Any row whose name equals the
			// saved country's name shows the mark.
			if (savedCountryName.equals(rowCountryName)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		} else {
			if(position == selectedPosition){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
