/*
 * Orders UserFriends by id: shorter ids come first, and ids of equal length are ordered
 * lexicographically.
 */
package com.alsalin.news.logic;

import com.alsalin.news.bean.UserFriends;

import java.util.Comparator;

class FriendIdComparator implements Comparator {

	FriendIdComparator(FriendsSync friendsSync) {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareById((UserFriends) lhs, (UserFriends) rhs);
	}

	public int compareById(final UserFriends lhs, final UserFriends rhs) {
		// Example: "99" sorts before "100" by length, while "120" and "105" have equal length, so
		// compareTo puts "105" first.
		return lhs.getId().length() == rhs.getId().length() ? lhs.getId()
				.compareTo(rhs.getId()) : lhs.getId().length()
				- rhs.getId().length();
	}
}
