package com.alsalin.news.ui.activity;

class FeedbackActivity$2
  implements Runnable
{
  final FeedbackActivity activity;

  FeedbackActivity$2(FeedbackActivity paramFeedbackActivity)
  {
    this.activity = paramFeedbackActivity;
  }

  @Override
  public void run()
  {
    // Runs on the UI thread 300 ms after focusInput and opens the keyboard for the feedback field.
    this.activity.showKeyboard(this.activity.contentEdit);
  }
}
