package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.logic.FriendsCallback;
import com.alsalin.news.logic.FriendsSync;

import java.util.List;

class FriendsActivity$3
  implements FriendsCallback
{
  final FriendsActivity activity;

  FriendsActivity$3(FriendsActivity paramFriendsActivity)
  {
    this.activity = paramFriendsActivity;
  }

  @Override
  public void onFriendsLoaded(boolean paramBoolean, List<UserFriends> paramList)
  {
    // Only a successful friends load starts the sync; a failed one shows the error screen.
    if (paramBoolean)
      FriendsSync.getInstance().syncFriends(paramList, this.activity, new FriendsActivity$3$1(this));
    else
      this.activity.showLoadError();
  }
}
