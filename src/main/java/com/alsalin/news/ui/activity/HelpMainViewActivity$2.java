package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.AppPrefs;

class HelpMainViewActivity$2
  implements Runnable
{
  final HelpMainViewActivity activity;

  HelpMainViewActivity$2(HelpMainViewActivity paramHelpMainViewActivity)
  {
    this.activity = paramHelpMainViewActivity;
  }

  @Override
  public void run()
  {
    // Recorded before finish so MainActivity does not open the help again.
    AppPrefs.setMainViewEntered();
    this.activity.finish();
  }
}
