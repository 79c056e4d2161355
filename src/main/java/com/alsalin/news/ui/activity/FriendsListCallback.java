package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.logic.FriendsCallback;
import com.alsalin.news.logic.FriendsSync;

import java.util.List;

class FriendsListCallback
  implements FriendsCallback
{
  final FriendsActivity activity;

  FriendsListCallback(FriendsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFriendsLoaded(boolean success, List<UserFriends> friendsList)
  {
    // Only a successful friends load starts the sync; a failed one shows the error screen.
    if (success)
      FriendsSync.getInstance().syncFriends(friendsList, this.activity, new FriendsSyncCallback(this));
    else
      this.activity.showLoadError();
  }
}
