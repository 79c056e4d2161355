/*
 * Shows the user's Facebook friends in a list grouped under pinned section headers, with an invite
 * header row at the top. Loading goes through a chain of callbacks: requestFriends asks
 * FacebookClient for friends, and FriendsListCallback hands them to FriendsSync.
 * FriendsSyncCallback then requests the server's friends list, and FriendsResponseHandler ends in
 * buildSectionList plus showFriendsList, showNoInvite or showLoadError. Each outcome toggles the
 * loading view, the list and the invite button, and the login, no-invite and error screens are
 * fragments placed in the list's own container.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.FriendSectionItem;
import com.alsalin.news.adapter.FriendsAdapter;
import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.bean.item.SectionItem;
import com.alsalin.news.logic.FacebookClient;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.ui.common.PinnedSectionListView;
import com.alsalin.news.ui.fragment.FBNoLoginFragment;
import com.alsalin.news.ui.fragment.FailureListener;
import com.alsalin.news.ui.fragment.FriendsNoInviteFragment;
import com.alsalin.news.ui.fragment.NoLoginCallback;
import com.alsalin.news.ui.fragment.RequestDataFailedFragment;
import com.alsalin.news.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FriendsActivity extends SwipeBackActivity
  implements NoLoginCallback, FailureListener {
    private View loadingView;
    private FriendsAdapter adapter;
    private PinnedSectionListView listView;
    private View inviteButton;
    /**
     * Set by the login fragment through onNoLoginResult; while true, back presses and swipe-back
     * are both ignored.
     */
    private boolean backBlocked = false;
    /**
     * Friends returned as non-users by the last friends reply, filled by FriendsResponseHandler
     * and passed to the no-invite fragment and the invite screen.
     */
    ArrayList<UserFriends> nonUsers;


    void buildSectionList(ArrayList<UserFriends> friends)
    {
        ArrayList<SectionItem<UserFriends>> items = new ArrayList<>();
        // The list is sorted in place by section so equal sections sit together, which lets one
        // pass start a header at each change. For sections A, A, B the items become header A at 0,
        // two friends at 1 and 2, header B at 3 and the last friend at 4, and sections holds the
        // two headers.
        Collections.sort(friends, new FriendsSectionComparator(this));
        ArrayList<SectionItem<UserFriends>> sections = new ArrayList<>();
        String lastSection = null;
        Iterator<UserFriends> iterator = friends.iterator();
        while (iterator.hasNext()) {
            UserFriends friend = iterator.next();
            String section = friend.getSection();
            // A header item starts each new section
            if (!StringUtil.isEqual(section, lastSection)) {
                FriendSectionItem header = new FriendSectionItem(SectionItem.SECTION, section, null);
                // listPosition is the item's index in the items list, which counts section headers
                // but not the list view's own header row.
                header.listPosition = items.size();
                items.add(header);
                sections.add(header);
            } else {
                section = lastSection;
            }
            FriendSectionItem item = new FriendSectionItem(SectionItem.ITEM, null, friend);
            item.listPosition = items.size();
            items.add(item);
            lastSection = section;
        }
        // The adapter gets both the flat item list and the headers, and then the list recomputes
        // its pinned sections.
        this.adapter.setSectionItems(items, sections);
        this.listView.refreshSections();
    }

    private void findViews()
    {
        // The list sits inside friends_list_content, the same container that the login, no-invite
        // and error fragments are added to.
        this.listView = ((PinnedSectionListView)findViewById(R.id.friends_list_content).findViewById(R.id.friends_list));
        this.loadingView = findViewById(R.id.friends_loading_promt);
    }

    private void initHeader()
    {
        View header = LayoutInflater.from(this).inflate(R.layout.item_enter_invite_friends, this.listView, false);
        // The header is added before initAdapter sets the adapter, because ListView before Android
        // 4.4 rejects header views added after setAdapter.
        this.listView.addHeaderView(header);
        this.listView.setHeaderDividersEnabled(true);
        this.inviteButton = header.findViewById(R.id.friends_invite_go);
        this.inviteButton.setOnClickListener(new FriendsInviteClickListener(this));
        initAdapter();
    }

    private void initAdapter()
    {
        this.adapter = new FriendsAdapter(this, R.layout.item_friends_info);
        this.listView.setFastScrollEnabled(true);
        this.listView.setAdapter(this.adapter);
    }

    private void showFbLogin()
    {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        // This activity is the fragment's listener, so the fragment reports back through
        // onNoLoginResult and onLoggedIn.
        FBNoLoginFragment fragment = FBNoLoginFragment.create(R.id.friends_list_content, this, getSupportFragmentManager(), "friends_fragment");
        fragment.setListener(this);
    }

    final void showFriendsList()
    {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        // Also called at the start of loadFriends, just before requestFriends disables the invite
        // button again.
        this.inviteButton.setEnabled(true);
    }

    final void showNoInvite()
    {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.inviteButton.setEnabled(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FriendsNoInviteFragment fragment = new FriendsNoInviteFragment();
        Bundle args = new Bundle();
        // The fragment gets the same non-user list, under the same "nonUser" key, that the invite
        // screen reads.
        args.putParcelableArrayList("nonUser",nonUsers);
        fragment.setArguments(args);
        transaction.add(R.id.friends_list_content, fragment, "FriendsNoInviteFragment");
        transaction.commit();
    }

    final void showLoadError()
    {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        // Its reload action comes back through onReload, which restarts loadFriends; this path
        // leaves the invite button disabled.
        RequestDataFailedFragment fragment = RequestDataFailedFragment.show(R.id.friends_list_content, this, getSupportFragmentManager());
        fragment.setListener(this);
    }

    private void loadFriends()
    {
        // The list is made visible again because the login or error path hid it, and the loading
        // view then covers the wait.
        showFriendsList();
        requestFriends();
    }

    private void requestFriends()
    {
        this.loadingView.setVisibility(View.VISIBLE);
        // Invite stays disabled until a result screen enables it, so its click does not pass
        // nonUsers before a reply has set it.
        this.inviteButton.setEnabled(false);
        FacebookClient.getInstance().getMyFacebookFriendsList(new FriendsListCallback(this));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_friends;
    }

    @Override
    public void onBackPressed()
    {
        if (!this.backBlocked)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleText(this.resources.getString(R.string.friends));
        findViews();
        initHeader();
        // Without a login the login fragment is shown, and loading starts from onLoggedIn.
        if (!LoginHelper.isLoggedIn(this))
            showFbLogin();
        else
            loadFriends();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the HttpClient requests started with this activity.
        HttpClient.cancelRequest(this, true);
    }

    @Override
    public void onNoLoginResult(boolean blocked, FBNoLoginFragment fragment)
    {
        this.backBlocked = blocked;
        // Swipe-back follows the same flag as the back key, so neither way out works while the
        // login fragment blocks exit.
        setSwipeBackEnabled(!this.backBlocked);
    }

    @Override
    public void onLoggedIn(FBNoLoginFragment fragment)
    {
        loadFriends();
    }

    @Override
    public void onReload(RequestDataFailedFragment fragment)
    {
        loadFriends();
    }
}
