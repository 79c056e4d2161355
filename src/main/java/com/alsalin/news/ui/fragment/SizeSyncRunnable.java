/*
 * Stretches the empty-mode placeholder row to the current width and height of the fragment's list
 * view, so that the single row fills the list.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

class SizeSyncRunnable implements Runnable {
    private final View target;
    final NewsAdapter outer;

    SizeSyncRunnable(NewsAdapter outer, View itemView) {
        this.outer = outer;
        target = itemView;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = outer.fragment.listView.getWidth();
        params.height = outer.fragment.listView.getHeight();
        target.setLayoutParams(params);
    }
}
