package com.alsalin.news.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * List with pull-to-refresh whose rows report their slide state here, so that touches on the list
 * can be passed to the one row that is open.
 */
public class SlideDeleteRefreshListView extends PullToRefreshListView implements SlideStateListener {
    private SlideItem pressedItem;
    SlideItem openItem;

    public SlideDeleteRefreshListView(Context context) {
        super(context);
        getRefreshableView().setOnTouchListener(touchListener);
    }

    public SlideDeleteRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnTouchListener(touchListener);
    }

    public SlideDeleteRefreshListView(Context context, Mode mode) {
        super(context, mode);
        getRefreshableView().setOnTouchListener(touchListener);
    }

    public SlideDeleteRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        getRefreshableView().setOnTouchListener(touchListener);
    }

    @Override
    public void onItemStateChanged(View item, int newState) {
        // Only one row stays pressed: a state change from any other row resets the row last
        // reported sliding.
        if (pressedItem != null && pressedItem != item) {
            pressedItem.reset();
        }

        // Any row reporting a state other than open clears openItem, even when it is not the open
        // row.
        if (newState == SlideItem.STATE_OPEN) {
            openItem = (SlideItem) item;
        } else {
            openItem = null;
        }

        // pressedItem changes only on sliding; other states leave the previous row in place.
        if (newState == SlideItem.STATE_SLIDING) {
            pressedItem = (SlideItem) item;
        }
    }

    // Forwards touches on the list to the item currently open
    private OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With no open row, returning false lets the list handle the touch itself, for example
            // to scroll.
            if (openItem != null) {
                return openItem.onTouchEvent(event);
            }
            return false;
        }
    };
}
