/*
 * A section-list entry carrying one UserFriends value, adding nothing beyond the generic
 * SectionItem constructor.
 */
package com.alsalin.news.adapter;

import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.bean.item.SectionItem;

public class FriendSectionItem extends SectionItem<UserFriends> {

    public FriendSectionItem(int type, String text, UserFriends data) {
        super(type, text, data);
    }
}
