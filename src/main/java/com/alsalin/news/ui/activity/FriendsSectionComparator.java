/*
 * Orders friends by their section string using String.compareTo, which compares char codes, so "B"
 * sorts before "a".
 */
package com.alsalin.news.ui.activity;

import com.alsalin.news.bean.UserFriends;

import java.util.Comparator;

class FriendsSectionComparator
  implements Comparator<UserFriends>
{
  FriendsSectionComparator(FriendsActivity activity)
  {
  }

  @Override
  public int compare(UserFriends friend1, UserFriends friend2)
  {
    return friend1.getSection().compareTo(friend2.getSection());
  }
}
