/*
 * After the friend sync, either shows the error screen or requests the server's friends list with
 * the argument "facebook". It hands itself to FriendsResponseHandler so that handler can reach the
 * activity through friendsCallback.
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.logic.SyncCallback;
import com.alsalin.news.net.requests.FriendsListRequest;

class FriendsSyncCallback
  implements SyncCallback
{
  final FriendsListCallback friendsCallback;

  FriendsSyncCallback(FriendsListCallback friendsCallback)
  {
    this.friendsCallback = friendsCallback;
  }

  @Override
  public void onFailure(String errorMsg)
  {
    this.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onSuccess()
  {
    FriendsListRequest request = new FriendsListRequest(this.friendsCallback.activity);
    request.load("facebook");
    request.execute(new FriendsResponseHandler(this));
  }
}
