package com.alsalin.news.ui.common;

import android.view.View;

/**
 * Hears a SlideItem's state: SlideItem.STATE_CLOSED, STATE_OPEN or STATE_SLIDING.
 */
public interface SlideStateListener {
    void onItemStateChanged(View item, int newState);
}
