package com.alsalin.news.ui.activity;

import android.view.View;

class HelpMainViewActivity$1
  implements View.OnClickListener
{
  final HelpMainViewActivity activity;

  HelpMainViewActivity$1(HelpMainViewActivity paramHelpMainViewActivity)
  {
    this.activity = paramHelpMainViewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // A tap anywhere on the help view acts as the back key.
    this.activity.onBackPressed();
  }
}
