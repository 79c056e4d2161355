/*
 * Shows the help view that MainActivity opens on first entry. A tap on it or the back key closes
 * it 300 ms later through HelpMainViewCloseRunnable, and swipe-back is turned off.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alsalin.news.R;

public class HelpMainViewActivity extends BaseActivity
{
  @Override
  public void onBackPressed()
  {
    new Handler().postDelayed(new HelpMainViewCloseRunnable(this), 300L);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_main_view);
    View view = findViewById(R.id.help_main_view);
    view.setOnClickListener(new HelpMainViewClickListener(this));
    setSwipeBackEnabled(false);
  }

}
