package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.SyncCallback;
import com.alsalin.news.net.requests.FriendsListRequest;

class FriendsActivity$3$1
  implements SyncCallback
{
  final FriendsActivity$3 friendsCallback;

  FriendsActivity$3$1(FriendsActivity$3 param3)
  {
    this.friendsCallback = param3;
  }

  @Override
  public void onFailure(String paramString)
  {
    // A failed sync shows the same error screen as a failed request.
    this.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onSuccess()
  {
    FriendsListRequest localChannelRequest = new FriendsListRequest(this.friendsCallback.activity);
    // Runs only after the sync succeeds; the reply holds both the user and the non-user lists.
    localChannelRequest.load("facebook");
    localChannelRequest.execute(new FriendsActivity$3$1$1(this));
  }
}
