/*
 * Adapter for the left slide menu: bindView fills each row's icon from the item's getResId and its
 * label from getUserName, both set on every bind so recycled rows show the current entry.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.item.LMenuItem;

/**
 * 侧滑菜单条目适配器
 */
class LMenuAdapter extends ItemAdapter<LMenuItem> {

    final LMenuFragment outerFragment;

    public LMenuAdapter(LMenuFragment out, Context context, int resourceID) {
        super(context, resourceID);
        this.outerFragment = out;
    }

    @Override
    public void bindView(int position, View itemView, LMenuItem obj) {
        findImageView(itemView, R.id.iv_item_menu_lMenu).setImageResource(obj.getResId());
        findTextView(itemView, R.id.tv_item_menu_lMenu).setText(obj.getUserName());
    }
}
