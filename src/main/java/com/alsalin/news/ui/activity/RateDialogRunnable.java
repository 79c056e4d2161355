/*
 * Hands MainActivity to RateDialogHelper.showRateDialog; MainActivity posts it one second after
 * onCreate.
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.RateDialogHelper;

class RateDialogRunnable
  implements Runnable
{
  final MainActivity activity;

  RateDialogRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    RateDialogHelper.showRateDialog(this.activity);
  }
}
