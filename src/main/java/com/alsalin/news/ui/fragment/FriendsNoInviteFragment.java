/*
 * Shows an invite prompt. Its layout is added by hand to the given container, or to the window's
 * decor view when there is none. Its button opens InviteFriendsActivity, passing along the
 * fragment's arguments.
 */
package com.alsalin.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalin.news.R;
import com.alsalin.news.ui.activity.InviteFriendsActivity;

public final class FriendsNoInviteFragment extends BaseFragment {
    private View rootView;
    private ViewGroup container;
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The fragment's arguments become the activity's extras, so whatever the creator put
            // there reaches the invite screen.
            Bundle args = FriendsNoInviteFragment.this.getArguments();
            Intent intent = new Intent(activity, InviteFriendsActivity.class);
            intent.putExtras(args);
            activity.startActivity(intent);
        }
    };


    private void setupInviteButton(View rootView) {
        View inviteBar = rootView.findViewById(R.id.friends_invite_bar);
        // The button is looked up inside the invite bar, so the layout must nest friends_invite_go
        // under friends_invite_bar.
        View inviteButton = inviteBar.findViewById(R.id.friends_invite_go);
        inviteButton.setOnClickListener(inviteClickListener);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite_no_friends, container,
                false);
        // The view is attached manually, falling back to the decor view without a container
        this.container = container == null ? (ViewGroup) getActivity().getWindow().getDecorView
                () : container;
        setupInviteButton(rootView);
        this.container.addView(rootView);
        // The layout has already been added to the container, so the returned view is not the
        // inflated root.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
