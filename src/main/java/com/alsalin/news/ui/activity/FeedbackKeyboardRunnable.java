/*
 * Shows the soft keyboard for the feedback text field; focusInput posts it 300 ms after focus is
 * requested.
 */
package com.alsalin.news.ui.activity;

class FeedbackKeyboardRunnable
  implements Runnable
{
  final FeedbackActivity activity;

  FeedbackKeyboardRunnable(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.showKeyboard(this.activity.contentEdit);
  }
}
