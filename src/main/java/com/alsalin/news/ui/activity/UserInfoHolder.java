/*
 * Text-and-image holder built on a row's tv_item_brithyear and iv_item_brithyear views, holding a
 * reference to its UserInfoActivity.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.bean.holder.TextImageHolder;

class UserInfoHolder extends TextImageHolder {
	
	final UserInfoActivity activity;

	public UserInfoHolder(UserInfoActivity userInfoActivity, View view) {
        super(view, R.id.tv_item_brithyear, R.id.iv_item_brithyear);
		activity = userInfoActivity;
    }

}
