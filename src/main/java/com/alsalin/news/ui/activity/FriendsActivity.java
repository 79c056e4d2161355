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

/**
 * Shows the user's friends in pinned sections, or a login, no-invite or error screen in the same
 * container.
 */
public class FriendsActivity extends SwipeBackActivity
  implements NoLoginCallback, FailureListener {
    private View loadingView;
    private FriendsAdapter adapter;
    private PinnedSectionListView listView;
    private View inviteButton;
    /**
     * True while the login fragment asks for back to be blocked; swipe back is turned off for the
     * same time.
     */
    private boolean backBlocked = false;
    /**
     * Non-user friends from the last friends response; null until a response arrives.
     */
    ArrayList<UserFriends> nonUsers;


    /**
     * Sorts the caller's list in place by section and flattens it, with one header before each run
     * of equal sections. For sections A, A, B this gives header A at 0, friends at 1 and 2, header
     * B at 3 and the last friend at 4. The second list holds only the headers.
     */
    private void buildSectionList(ArrayList<UserFriends> paramArrayList)
    {
        ArrayList<SectionItem<UserFriends>> localArrayList1 = new ArrayList<>();
        Collections.sort(paramArrayList, new FriendsActivity$2(this));
        ArrayList<SectionItem<UserFriends>> localArrayList2 = new ArrayList<>();
        String str1 = null;
        Iterator localIterator = paramArrayList.iterator();
        while (localIterator.hasNext()) {
            UserFriends localUserFriends = (UserFriends)localIterator.next();
            String str2 = localUserFriends.getSection();
            // A header item starts each new section
            if (!StringUtil.isEqual(str2, str1)) {
                FriendSectionItem localFriendSectionItem = new FriendSectionItem(1, str2, null);
                // The position is taken before the add, so it is the item's own index in the flat
                // list.
                localFriendSectionItem.listPosition = localArrayList1.size();
                localArrayList1.add(localFriendSectionItem);
                localArrayList2.add(localFriendSectionItem);
            } else {
                str2 = str1;
            }
            FriendSectionItem localFriendSectionItem = new FriendSectionItem(0, null, localUserFriends);
            localFriendSectionItem.listPosition = localArrayList1.size();
            localArrayList1.add(localFriendSectionItem);
            str1 = str2;
        }
        this.adapter.setSectionItems(localArrayList1, localArrayList2);
        this.listView.refreshSections();
    }

    static void callBuildSectionList(FriendsActivity activity, ArrayList<UserFriends> list)
    {
        activity.buildSectionList(list);
    }

    private void findViews()
    {
        this.listView = ((PinnedSectionListView)findViewById(R.id.friends_list_content).findViewById(R.id.friends_list));
        this.loadingView = findViewById(R.id.friends_loading_promt);
    }

    private void initHeader()
    {
        View localView = LayoutInflater.from(this).inflate(R.layout.item_enter_invite_friends, this.listView, false);
        this.listView.addHeaderView(localView);
        this.listView.setHeaderDividersEnabled(true);
        this.inviteButton = localView.findViewById(R.id.friends_invite_go);
        this.inviteButton.setOnClickListener(new FriendsActivity$1(this));
        // The header is added before the adapter is set, which older ListView versions require.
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
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.loadingView.setVisibility(8);
        this.listView.setVisibility(8);
        FBNoLoginFragment localFBNoLoginFragment = FBNoLoginFragment.create(R.id.friends_list_content, this, getSupportFragmentManager(), "friends_fragment");
        localFBNoLoginFragment.setListener(this);
    }

    final void showFriendsList()
    {
        this.loadingView.setVisibility(8);
        this.listView.setVisibility(0);
        // The invite button stays disabled while a request is loading and is enabled again here.
        this.inviteButton.setEnabled(true);
    }

    final void showNoInvite()
    {
        this.loadingView.setVisibility(8);
        this.listView.setVisibility(8);
        this.inviteButton.setEnabled(true);
        FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
        FriendsNoInviteFragment localFriendsNoInviteFragment = new FriendsNoInviteFragment();
        Bundle localBundle =new Bundle();
        localBundle.putParcelableArrayList("nonUser",nonUsers);
        localFriendsNoInviteFragment.setArguments(localBundle);
        localFragmentTransaction.add(R.id.friends_list_content, localFriendsNoInviteFragment, "FriendsNoInviteFragment");
        localFragmentTransaction.commit();
    }

    final void showLoadError()
    {
        this.loadingView.setVisibility(8);
        this.listView.setVisibility(8);
        RequestDataFailedFragment localRequestDataFailedFragment = RequestDataFailedFragment.show(R.id.friends_list_content, this, getSupportFragmentManager());
        localRequestDataFailedFragment.setListener(this);
    }

    private void loadFriends()
    {
        // Makes the list visible again after a login or error screen hid it; requestFriends then
        // shows the loading view and disables invite until a result arrives.
        showFriendsList();
        requestFriends();
    }

    private void requestFriends()
    {
        this.loadingView.setVisibility(0);
        this.inviteButton.setEnabled(false);
        FacebookClient.getInstance().getMyFacebookFriendsList(new FriendsActivity$3(this));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_friends;
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored while the login fragment has blocked it.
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
        // Cancels pending requests made with this activity so their callbacks stop once it is
        // destroyed.
        HttpClient.cancelRequest(this, true);
    }

    @Override
    public void onNoLoginResult(boolean paramBoolean, FBNoLoginFragment paramFBNoLoginFragment)
    {
        // Swipe back follows the same flag as the back key.
        this.backBlocked = paramBoolean;
        setSwipeBackEnabled(!this.backBlocked);
    }

    @Override
    public void onLoggedIn(FBNoLoginFragment paramFBNoLoginFragment)
    {
        loadFriends();
    }

    @Override
    public void onReload(RequestDataFailedFragment paramRequestDataFailedFragment)
    {
        // Retry from the error screen starts the whole load again.
        loadFriends();
    }
}
