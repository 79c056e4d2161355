/*
 * Receives the server's friends list after the Facebook sync and picks the screen to show. It
 * shows the sectioned list when registered users came back, the no-invite screen when none did,
 * and the error screen on an HTTP or parse failure.
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.response.GetFriendsResponse;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Handles the channel reply after the friends sync; the activity is reached through the sync
 * and friends callbacks it was made from.
 */
class FriendsResponseHandler extends JsonResponseHandler<GetFriendsResponse>
{
  final FriendsSyncCallback syncCallback;

  FriendsResponseHandler(FriendsSyncCallback syncCallback)
  {
    super();
    this.syncCallback = syncCallback;
  }

  @Override
  public Class<GetFriendsResponse> getResponseClass()
  {
    return GetFriendsResponse.class;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    // The parent handler runs first, and then the same error screen as for a parse failure is
    // shown.
    super.onFailure(statusCode, headers, responseString, throwable);
    this.syncCallback.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
  }

  @Override
  public void onParseFailure(int code, String message)
  {
    super.onParseFailure(code, message);
    this.syncCallback.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onParseSuccess(GetFriendsResponse response, String raw)
  {
    ArrayList<UserFriends> users = response.getData().getUsers();
    // nonUsers is stored before the empty check, so both the no-invite fragment and the invite
    // button see it.
    this.syncCallback.friendsCallback.activity.nonUsers= response.getData().getNonusers();
    // A null or empty users list shows the no-invite screen instead of an empty sectioned list.
    if ((users == null) || (users.size() == 0))
    {
      this.syncCallback.friendsCallback.activity.showNoInvite();
      return;
    }
    this.syncCallback.friendsCallback.activity.buildSectionList(users);
    this.syncCallback.friendsCallback.activity.showFriendsList();
  }
}
