/*
 * Stand-in for the SwipeBackLayout library's activity: a support FragmentActivity whose content
 * sits in a SwipeBackLayout, so a swipe from the enabled edge finishes it.
 */
package com.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.swipebacklayout.lib.SwipeBackLayout;

/**
 * Puts the content view inside a SwipeBackLayout.
 */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, swipeBackLayout, false));
    }

    @Override
    public void setContentView(View view) {
        swipeBackLayout.removeAllViews();
        swipeBackLayout.addView(view);
        super.setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Turns the swipe-back gesture on or off. */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackLayout.setEnableGesture(enabled);
    }

    /** Slides the content away and finishes; a swipe past the threshold ends here too. */
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
