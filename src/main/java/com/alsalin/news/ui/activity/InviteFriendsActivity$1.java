package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;

import java.util.Comparator;

class InviteFriendsActivity$1
  implements Comparator<UserFriends>
{
  InviteFriendsActivity$1(InviteFriendsActivity paramInviteFriendsActivity)
  {
  }

  @Override
  public int compare(UserFriends paramUserFriends1, UserFriends paramUserFriends2)
  {
    // Orders by section text so equal sections are next to each other; a null section throws here.
    return paramUserFriends1.getSection().compareTo(paramUserFriends2.getSection());
  }
}
