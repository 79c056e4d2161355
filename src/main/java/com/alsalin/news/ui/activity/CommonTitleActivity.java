package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.alsalin.news.R;
import com.alsalin.news.ui.view.CommonTitle;

/**
 * Title bar activity for common usage.
 */
public abstract class CommonTitleActivity extends BaseActivity {

    protected boolean titleVisible = true;

    protected boolean interceptTouch = false;

    protected CommonTitle titleBar;

    protected void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    protected abstract int getLayoutResId();

    /**
     * Turns the swipe from the left edge that leaves this screen on or off.
     */
    protected void setBackEnabled(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    /**
     * Leaves the screen; subclasses that save or roll back first override it.
     */
    public void handleBack() {
        finish();
    }

    /**
     * Leaves the screen with RESULT_OK; subclasses override it to hand back their data.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.common_title, or titleBar stays null.
        setContentView(getLayoutResId());
        titleBar = (CommonTitle) findViewById(R.id.common_title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch that no view has consumed is reported as handled.
        return true;
    }

}
