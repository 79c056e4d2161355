/*
 * Pager adapter over a fixed list of MostViewedFragment pages supplied by the caller; the page
 * count and each page come straight from that list.
 */
package com.alsalin.news.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsalin.news.ui.fragment.MostViewedFragment;

import java.util.List;

class MostViewedPagerAdapter extends FragmentStatePagerAdapter {
	
	final MostViewedActivity activity;
	private List<MostViewedFragment> fragments;

	public MostViewedPagerAdapter(MostViewedActivity activity, FragmentManager fm, List<MostViewedFragment> fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}
 
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance rather than building a new one, so each position maps
		// one-to-one onto the list.
		return fragments.get(position);
	}
}
