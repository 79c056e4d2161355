package com.alsalin.news.ui.activity;

import android.view.View;

class FeedbackActivity$4
  implements View.OnClickListener
{
  final FeedbackActivity activity;

  FeedbackActivity$4(FeedbackActivity paramFeedbackActivity)
  {
    this.activity = paramFeedbackActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.successDialog.dismiss();
    // The exit waits 200 ms so the dialog is dismissed before the screen slides out;
    // sendingProgress is only the view the runnable is posted on.
    this.activity.sendingProgress.postDelayed(new FeedbackActivity$4$1(this), 200L);
  }
}
