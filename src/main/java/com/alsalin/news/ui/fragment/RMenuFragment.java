/*
 * Right slide menu fragment that only inflates a fixed layout, with no parent passed, and sets up
 * no views or listeners.
 */
package com.alsalin.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalin.news.R;

/**
 * 右侧侧滑菜单
 */
public class RMenuFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_right_menu, null);
	}

}
