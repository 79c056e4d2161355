/*
 * Routes the feedback title bar's clicks by view id: the back image leaves the screen through
 * onBackPressed, the right-hand text submits the feedback, and other ids are ignored.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;

class FeedbackClickListener
  implements View.OnClickListener
{
  final FeedbackActivity activity;

  FeedbackClickListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.iv_common_title:
      this.activity.onBackPressed();
      return;
    case R.id.tv_common_right:
    }
    this.activity.submitFeedback();
  }
}
