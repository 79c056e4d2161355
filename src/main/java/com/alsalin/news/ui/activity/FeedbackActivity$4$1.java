package com.alsalin.news.ui.activity;

class FeedbackActivity$4$1
  implements Runnable
{
  final FeedbackActivity$4 clickListener;

  FeedbackActivity$4$1(FeedbackActivity$4 param4)
  {
    this.clickListener = param4;
  }

  @Override
  public void run()
  {
    // Leaves the screen the same way the back key does, hiding the keyboard and sliding out.
    this.clickListener.activity.onBackPressed();
  }
}
