package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;

import java.util.Comparator;

class FriendsActivity$2
  implements Comparator<UserFriends>
{
  FriendsActivity$2(FriendsActivity paramFriendsActivity)
  {
  }

  @Override
  public int compare(UserFriends paramUserFriends1, UserFriends paramUserFriends2)
  {
    // Orders by section text so equal sections are next to each other; a null section throws here.
    return paramUserFriends1.getSection().compareTo(paramUserFriends2.getSection());
  }
}
