/*
 * Makes each row of the most-viewed list exactly as wide and as tall as the list itself; the bound
 * object is not read.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsalin.news.adapter.ItemAdapter;

/**
 * 最多浏览中条目尺寸的调整
 */
class MostViewedSizeAdapter extends ItemAdapter<Object> {

    final MostViewedFragment outerFragment;

    public MostViewedSizeAdapter(MostViewedFragment outerFragment, Context context, int layoutId) {
        super(context, layoutId);
        this.outerFragment = outerFragment;
    }

    @Override
    public void bindView(int position, final View itemView, Object obj) {
        // 条目尺寸与列表的尺寸保持一致
        outerFragment.listView.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = outerFragment.listView.getWidth();
                params.height = outerFragment.listView.getHeight();
                itemView.setLayoutParams(params);
            }
        });
    }
}
