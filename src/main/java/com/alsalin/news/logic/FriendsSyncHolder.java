/*
 * Holds one shared FriendsSync, created when this holder class is first initialized.
 */
package com.alsalin.news.logic;

class FriendsSyncHolder {
	static final FriendsSync instance = new FriendsSync();
}
