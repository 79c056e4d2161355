/*
 * Pager adapter that serves a caller-supplied list of NewsFragment pages. setFragments swaps the
 * whole list and notifies the pager. Because getItemPosition always returns POSITION_NONE, every
 * page is dropped and rebuilt after each change.
 */
package com.alsalin.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsalin.news.ui.fragment.NewsFragment;

import java.util.ArrayList;

public class NewsFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<NewsFragment> fragments;

    public NewsFragmentAdapter(FragmentManager fm, ArrayList<NewsFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Replaces the list reference, so later edits to the old list no longer affect the pager.
     */
    public void setFragments(ArrayList<NewsFragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // recreate every page when the data set changes
        return POSITION_NONE;
    }
}
