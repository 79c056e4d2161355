package com.alsalin.news.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.FeaturedType;
import com.alsalin.news.logic.FeaturedI18nHelper;

class MoreTopicsAdapter extends ItemAdapter<Featured> {
	
	final MoreTopicsActivity activity;

	public MoreTopicsAdapter(MoreTopicsActivity moreTopicsActivity, Context context, int layout) {
		super(context, layout);
		activity = moreTopicsActivity;
	}

	@Override
	public void bindView(int position, View view, Featured more) {
		TextView titleText = findTextView(view, R.id.tv_item_featured);
        ImageView arrowIcon = findImageView(view, R.id.iv_item_featured);
		String title = more.getValue();
		// Only type 2 entries show the arrow and get a localized title; every other type shows the
		// raw value and hides the arrow a recycled row may carry.
		if (more.getType() == FeaturedType.TAG) {
            arrowIcon.setVisibility(View.VISIBLE);
			title = FeaturedI18nHelper.getLocalizedValue(title);
		} else {
			arrowIcon.setVisibility(View.INVISIBLE);
		}
		titleText.setText(title);
	}
}
