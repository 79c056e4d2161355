package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.RateDialogHelper;

class MainActivity$1
  implements Runnable
{
  final MainActivity activity;

  MainActivity$1(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public void run()
  {
    // Runs on the main thread one second after MainActivity.onCreate.
    RateDialogHelper.showRateDialog(this.activity);
  }
}
