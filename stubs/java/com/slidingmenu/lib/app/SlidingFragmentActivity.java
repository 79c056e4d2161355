/*
 * Stand-in for the SlidingMenu library's activity: a support FragmentActivity whose content and
 * menu layouts live in a SlidingMenu.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

/**
 * setContentView fills the content layer and setBehindContentView(int) the menu layer;
 * onSlidingMenuClosed() and onSlidingMenuOpened() are the hooks for the menu closing and opening.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(layoutResID);
    }

    /** Sets the layout shown behind the content, in the menu. */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Allows or forbids opening the menu. */
    public void setSlidingEnabled(boolean enabled) {
        slidingMenu.setSlidingEnabled(enabled);
    }

    /** Called when the menu has closed and the content shows in full. */
    public void onSlidingMenuClosed() {
    }

    /** Called when the menu has opened. */
    public void onSlidingMenuOpened() {
    }
}
