/*
 * Handles the success dialog's OK button by dismissing the dialog and, 200 ms later, closing the
 * feedback screen.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

class FeedbackOkClickListener
  implements View.OnClickListener
{
  final FeedbackActivity activity;

  FeedbackOkClickListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.successDialog.dismiss();
    // The progress bar view only supplies the UI-thread queue for the delayed exit.
    this.activity.sendingProgress.postDelayed(new FeedbackExitRunnable(this), 200L);
  }
}
