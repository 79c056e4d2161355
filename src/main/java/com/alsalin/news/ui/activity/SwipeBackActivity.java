/*
 * Abstract base for screens that supply a layout id, get an optional nav bar with a back button
 * bound in onCreate, and slide horizontally when starting another screen or going back.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.R;

public abstract class SwipeBackActivity extends BaseFragmentActivity {
    protected boolean swipeBackEnabled = true;
    /**
     * When true, going back plays no enter animation for the revealed screen, only the slide out
     * to the right.
     */
    protected boolean skipEnterAnimation = false;

    protected TextView titleView;
    private View navBar;
    private ImageView backButton;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started through this class, from subclasses too, slides in from the right
        // while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindNavBar();
    }

    protected void bindNavBar() {
        navBar = findViewById(R.id.nav_bar);
        // Layouts without a nav bar leave titleView and backButton null, so the title and icon
        // setters need a nav bar to be present.
        if (navBar != null) {
            titleView = (TextView) navBar.findViewById(R.id.tv_common_title);
            backButton = (ImageView) navBar.findViewById(R.id.iv_common_title);
            setBackIcon(R.drawable.nav_back_btn);
            backButton.setOnClickListener(backClickListener);
        }
    }


    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void setBackIcon(int iconId) {
        backButton.setImageResource(iconId);
    }

    protected void setNavBarBackground(int backgroundId) {
        navBar.setBackgroundResource(backgroundId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(skipEnterAnimation ? 0 : R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
