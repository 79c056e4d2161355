/*
 * Holds a ViewPager of two MostViewedFragment pages and two tabs kept in step both ways: a tab tap
 * moves the pager, and a page change marks the tab. While signed out, an FBNoLoginFragment fills
 * the login container, which shows only over the first page; after a sign-in the flag drops and
 * new pages are built.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.ui.fragment.FBNoLoginFragment;
import com.alsalin.news.ui.fragment.MostViewedFragment;
import com.alsalin.news.ui.fragment.NoLoginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The most viewed news in two pages: by the user's friends (the login panel covers it while
 * signed out) and by all users.
 */
public class MostViewedActivity extends SwipeBackActivity implements NoLoginCallback {

    ViewPager pager;
    TextView[] tabs;
    View loginContainer;
    /**
     * True while the user is signed out; selectTab reads it to decide whether the login container
     * shows.
     */
    boolean loginShown;

    private ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the first tab maps to page 1, which holds because only the two
            // tabs use this listener.
            pager.setCurrentItem(v == tabs[0] ? 0 : 1);
        }
    };

    final void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        // For example, signed out on page 1 the container is hidden; swiping back to page 0 shows
        // it again.
        loginContainer.setVisibility(loginShown && position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty; only onLoggedIn changes this screen.
     */
    @Override
    public void onNoLoginResult(boolean success, FBNoLoginFragment fragment) {
    }

    /**
     * The panel is gone after a sign-in: the pages load again for the user.
     */
    @Override
    public void onLoggedIn(FBNoLoginFragment fragment) {
        loginShown = false;
        showPages();
        // Runs again so the now false flag hides the container on the current page.
        selectTab(pager.getCurrentItem());
    }

    /**
     * New pages each time, so a sign-in loads both pages again.
     */
    private void showPages() {
        List<MostViewedFragment> fragments = new ArrayList<MostViewedFragment>();
        fragments.add(new MostViewedFragment(MostViewedFragment.Type.BY_FRIENDS));
        fragments.add(new MostViewedFragment(MostViewedFragment.Type.BY_ALL_USERS));
        pager.setAdapter(new MostViewedPagerAdapter(this, getSupportFragmentManager(), fragments));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_most_viewed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.most_viewed);
        pager = (ViewPager) findViewById(R.id.vp_most_viewed);
        showPages();
        pager.setOnPageChangeListener(pageListener);
        tabs = new TextView[] { (TextView) findViewById(R.id.tv_most_viewed_friends),
                (TextView) findViewById(R.id.tv_most_viewed_all) };
        for (TextView tab : tabs) {
            tab.setOnClickListener(tabClickListener);
        }
        loginContainer = findViewById(R.id.fl_most_viewed_login);
        loginShown = !LoginHelper.isLoggedIn(this);
        if (loginShown) {
            // This activity is set as the fragment's listener, so its sign-in reaches onLoggedIn
            // here.
            FBNoLoginFragment.create(R.id.fl_most_viewed_login, this, getSupportFragmentManager(),
                    "most_viewed_fragment").setListener(this);
        }
        // Runs last because selectTab needs both tabs and loginContainer, which are assigned
        // above.
        selectTab(0);
    }
}
