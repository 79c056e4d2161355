/*
 * Records through AppPrefs that the main view has been entered, then finishes the help screen.
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.AppPrefs;

class HelpMainViewCloseRunnable
  implements Runnable
{
  final HelpMainViewActivity activity;

  HelpMainViewCloseRunnable(HelpMainViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AppPrefs.setMainViewEntered();
    this.activity.finish();
  }
}
