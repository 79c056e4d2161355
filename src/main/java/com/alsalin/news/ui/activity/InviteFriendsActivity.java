/*
 * Lists friends who are not yet users, grouped under pinned section headers below an invite header
 * row. The list arrives in the launching intent's extras under "nonUser", set by
 * FriendsInviteClickListener. It is sorted and turned into header and friend items the same way
 * FriendsActivity builds its list. onCreate must find the list, add the header and set the adapter
 * before loadInvitees fills it.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.FriendSectionItem;
import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.bean.item.SectionItem;
import com.alsalin.news.ui.common.PinnedSectionListView;
import com.alsalin.news.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class InviteFriendsActivity extends SwipeBackActivity
{
  private InviteFriendsAdapter adapter;
  private PinnedSectionListView listView;

  private void buildSectionList(ArrayList<UserFriends> invitees)
  {
    ArrayList<SectionItem<UserFriends>> items = new ArrayList<>();
    // Sorting in place groups equal sections. For sections K, M, M the items are header K, friend,
    // header M, friend, friend, with list positions 0 to 4.
    Collections.sort(invitees, new InviteeSectionComparator(this));
    ArrayList<SectionItem<UserFriends>> sections = new ArrayList<>();
    String lastSection = null;
    Iterator<UserFriends> iterator = invitees.iterator();
    while (iterator.hasNext()) {
      UserFriends invitee = iterator.next();
      String section = invitee.getSection();
      // A header item starts each new section
      if (!StringUtil.isEqual(section, lastSection)) {
        FriendSectionItem header = new FriendSectionItem(SectionItem.SECTION, section, null);
        header.listPosition = items.size();
        items.add(header);
        sections.add(header);
      } else {
        section = lastSection;
      }
      FriendSectionItem item = new FriendSectionItem(SectionItem.ITEM, null, invitee);
      item.listPosition = items.size();
      items.add(item);
      lastSection = section;
    }
    this.adapter.setSectionItems(items, sections);
    this.listView.refreshSections();
  }

  private void addInviteHeader()
  {
    View header = LayoutInflater.from(this).inflate(R.layout.item_invite_friends_header, this.listView, false);
    // Added before initAdapter runs in onCreate, because ListView before Android 4.4 rejects
    // header views added after setAdapter.
    this.listView.addHeaderView(header);
    this.listView.setHeaderDividersEnabled(true);
  }

  private void findViews()
  {
    this.listView = ((PinnedSectionListView)findViewById(R.id.friends_list_content).findViewById(R.id.friends_list));
  }

  private void initAdapter()
  {
    this.adapter = new InviteFriendsAdapter(this, R.layout.item_invite_friends);
    this.listView.setFastScrollEnabled(true);
    this.listView.setAdapter(this.adapter);
  }

  private void loadInvitees()
  {
    // Expects extras holding a "nonUser" list, as FriendsInviteClickListener provides;
    // buildSectionList then sorts that list in place.
    ArrayList<UserFriends> invitees = this.getIntent().getExtras().getParcelableArrayList("nonUser");
    buildSectionList(invitees);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.activity_invite_friends;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleText(this.resources.getString(R.string.friends_invite_friends));
    findViews();
    addInviteHeader();
    initAdapter();
    loadInvitees();
  }
}
