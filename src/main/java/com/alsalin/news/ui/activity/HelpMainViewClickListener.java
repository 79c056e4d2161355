/*
 * Makes a tap on the help view act like the back key, so both share the delayed close.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

class HelpMainViewClickListener
  implements View.OnClickListener
{
  final HelpMainViewActivity activity;

  HelpMainViewClickListener(HelpMainViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
