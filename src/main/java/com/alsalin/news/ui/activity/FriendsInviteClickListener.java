/*
 * Opens InviteFriendsActivity with the activity's current nonUsers list in the extras under the
 * "nonUser" key, which is the key InviteFriendsActivity reads in loadInvitees.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendsInviteClickListener
  implements View.OnClickListener
{
  final FriendsActivity activity;

  FriendsInviteClickListener(FriendsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("nonUser",activity.nonUsers);
    Intent intent = new Intent(activity, InviteFriendsActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
