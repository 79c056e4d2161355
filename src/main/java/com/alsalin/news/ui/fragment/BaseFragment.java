package com.alsalin.news.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alsalin.news.ui.activity.MainActivity;

/**
 * Base fragment: keeps its activity (as context and as FragmentActivity) and resources from
 * onAttach on.
 */
public class BaseFragment extends Fragment {

    protected Activity context;
    protected FragmentActivity activity;
    protected Resources resources;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = (FragmentActivity) activity;
        this.resources = activity.getResources();
    }

    /**
     * Opens or closes the main screen's left menu.
     */
    protected void toggleMenu() {
        ((MainActivity) activity).toggleMenu();
    }
}
