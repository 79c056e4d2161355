/*
 * Shows the help layout with swipe-back turned off, so the overlay closes through a tap on its
 * view or the back key. Both paths go through onBackPressed, which posts finish to run 300 ms
 * later.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alsalin.news.R;

/**
 * The one-time help overlay over the topics grid; a tap or back closes it.
 */
public class HelpTopicsActivity extends BaseActivity {

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Does not call super, so a back press never finishes at once; each press posts another
        // delayed finish.
        new Handler().postDelayed(closeRunnable, 300L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_topics);
        findViewById(R.id.help_topics_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSwipeBackEnabled(false);
    }
}
