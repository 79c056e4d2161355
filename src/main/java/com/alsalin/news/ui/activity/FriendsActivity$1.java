package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendsActivity$1
  implements View.OnClickListener
{
  final FriendsActivity activity;

  FriendsActivity$1(FriendsActivity paramFriendsActivity)
  {
    this.activity = paramFriendsActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Bundle bundle = new Bundle();
    // Passes the non-users from the last friends response under the key InviteFriendsActivity
    // reads; it is null if no response has arrived yet.
    bundle.putParcelableArrayList("nonUser",activity.nonUsers);
    Intent localIntent = new Intent(activity, InviteFriendsActivity.class);
    localIntent.putExtras(bundle);
    activity.startActivity(localIntent);
  }
}
