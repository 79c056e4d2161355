package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;

class FeedbackActivity$1
  implements View.OnClickListener
{
  final FeedbackActivity activity;

  FeedbackActivity$1(FeedbackActivity paramFeedbackActivity)
  {
    this.activity = paramFeedbackActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.iv_common_title:
      this.activity.onBackPressed();
      return;
    // The send button case has no return and falls out of the switch into submitFeedback; any
    // other id does nothing.
    case R.id.tv_common_right:
    }
    this.activity.submitFeedback();
  }
}
