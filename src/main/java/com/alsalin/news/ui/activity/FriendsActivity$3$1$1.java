package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.response.GetFriendsResponse;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Handles the channel reply after the friends sync; the activity is reached through the two
 * callbacks it is nested in.
 */
class FriendsActivity$3$1$1 extends JsonResponseHandler<GetFriendsResponse>
{
  final FriendsActivity$3$1 syncCallback;

  FriendsActivity$3$1$1(FriendsActivity$3$1 param1)
  {
    super();
    this.syncCallback = param1;
  }

  @Override
  public Class<GetFriendsResponse> getResponseClass()
  {
    return GetFriendsResponse.class;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    super.onFailure(paramInt, paramArrayOfHeader, paramString, paramThrowable);
    // Failed requests and unparseable replies both end on the error screen, whose retry calls
    // loadFriends.
    this.syncCallback.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
  }

  @Override
  public void onParseFailure(int paramInt, String paramString)
  {
    super.onParseFailure(paramInt, paramString);
    this.syncCallback.friendsCallback.activity.showLoadError();
  }

  @Override
  public void onParseSuccess(GetFriendsResponse paramGetFriendsResponse, String paramString)
  {
    ArrayList<UserFriends> localArrayList = paramGetFriendsResponse.getData().getUsers();
    // Stored before the empty check so the no-invite screen and the invite button both get it.
    this.syncCallback.friendsCallback.activity.nonUsers= paramGetFriendsResponse.getData().getNonusers();
    // A null or empty user list shows the no-invite screen instead of an empty list.
    if ((localArrayList == null) || (localArrayList.size() == 0))
    {
      this.syncCallback.friendsCallback.activity.showNoInvite();
      return;
    }
    // Sections are built before the list is shown, so it appears filled.
    FriendsActivity.callBuildSectionList(this.syncCallback.friendsCallback.activity, localArrayList);
    this.syncCallback.friendsCallback.activity.showFriendsList();
  }
}
