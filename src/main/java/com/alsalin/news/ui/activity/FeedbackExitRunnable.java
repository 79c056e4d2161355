/*
 * Closes the feedback screen through its onBackPressed, reaching the activity through the
 * OK-button listener that posted it.
 */
package com.alsalin.news.ui.activity;

class FeedbackExitRunnable
  implements Runnable
{
  final FeedbackOkClickListener clickListener;

  FeedbackExitRunnable(FeedbackOkClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void run()
  {
    this.clickListener.activity.onBackPressed();
  }
}
