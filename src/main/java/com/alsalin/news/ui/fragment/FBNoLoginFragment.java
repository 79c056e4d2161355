/*
 * Hosts a Facebook login prompt and removes itself once login succeeds. create picks a subclass by
 * tag and commits it to a FragmentManager. onCreateView inflates the subclass's layout and adds it
 * by hand to the container, or to the window's decor view when there is none. Login results come
 * in through loginCallback, and SDK session changes come through statusCallback, which is driven
 * by a UiLifecycleHelper that every lifecycle method forwards to. The listener is told about each
 * loading-prompt change and about a completed login.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.alsalin.news.R;
import com.alsalin.news.logic.FacebookCallback;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.ToastUtil;

public abstract class FBNoLoginFragment extends BaseFragment {
    /**
     * Created in onCreate, so every later lifecycle forward assumes onCreate has already run; it
     * reports session changes to statusCallback.
     */
    private UiLifecycleHelper lifecycleHelper;

    /**
     * Holds the inflated layout and the group it was added to by hand; removeFragment needs both
     * to take the view back out of that group.
     */
    private View rootView;
    private ViewGroup container;

    private LoginButton loginButton;
    private View loadingPromptView;

    protected Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChanged(session, state, exception);
        }
    };
    /**
     * Both dialog outcomes only log; neither changes the fragment or calls the listener.
     */
    protected FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            onDialogError(pendingCall, error, data);
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            onDialogComplete(pendingCall, data);
        }
    };
    /**
     * A successful result hides the prompt and removes this fragment, which then calls the
     * listener's onLoggedIn; a failed result only hides the prompt.
     */
    FacebookCallback loginCallback = new FacebookCallback() {
        @Override
        public void onLoginResult(GraphUser user, boolean result) {
            setLoadingVisible(false);
            if (result) {
                removeFragment();
            }
        }

        @Override
        public void onLoginCancelled() {
            setLoadingVisible(true);
        }
    };
    private NoLoginCallback listener;

    /**
     * Picks the subclass from tag: "friends_fragment" gives FriendsNoLoginFragment,
     * "most_viewed_fragment" gives MostViewedNoLoginFragment, and any other value gives
     * NewsFavoriteNoLoginFragment. tag must be non-null because equals is called on it, and the
     * manager registers the fragment under the chosen class name, not under the tag passed in.
     */
    public static FBNoLoginFragment create(int container, Context context, FragmentManager
            fragmentManager, String tag) {
        Class<?> clazz = NewsFavoriteNoLoginFragment.class;
        if (tag.equals("friends_fragment")) {
            clazz = FriendsNoLoginFragment.class;
        }
        if (tag.equals("most_viewed_fragment")) {
            clazz = MostViewedNoLoginFragment.class;
        }
        FBNoLoginFragment fragment = (FBNoLoginFragment) Fragment.instantiate(context, clazz
                .getName(), null);
        fragment.addToManager(container, fragmentManager, clazz.getName());
        return fragment;
    }

    private void addToManager(int container, FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A positive id places the fragment in that view container; zero or less adds it without
        // one, and onCreateView then attaches its layout to the decor view.
        if (container > 0) {
            transaction.add(container, this, tag);
        } else {
            transaction.add(this, tag);
        }
        transaction.commit();
    }

    private void initViews(View rootView) {
        // Binding the button to this fragment sends the login activity's result to this fragment's
        // onActivityResult, which passes it to the lifecycle helper.
        loginButton = (LoginButton) rootView.findViewById(getLoginButtonId());
        loginButton.setFragment(this);
        LoginHelper.loginWithFacebook(loginButton, activity, loginCallback, false);
        loadingPromptView = rootView.findViewById(getLoadingPromptId());

        // Starts with the prompt hidden; this call also notifies the listener if one is already
        // set.
        setLoadingVisible(false);
    }

    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Cancellation and authorization failures show a toast and hide the prompt; any other
        // outcome, including a null exception, is only logged, and only when the session is open.
        if ((exception instanceof FacebookOperationCanceledException) || (exception instanceof
                FacebookAuthorizationException)) {
            ToastUtil.showToast(R.string.facebook_login_failed);
            LogUtils.logDebug("FacebookOperationCanceledException", "FBNoLoginFragment");
            setLoadingVisible(false);
        } else {
            if (session.isOpened()) {
                LogUtils.logDebug("Facebook login success!", "FBNoLoginFragment");
            }
        }
    }

    final void onDialogComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        LogUtils.logDebug("FacebookDialog onComplete!", "FBNoLoginFragment");
    }

    private void onDialogError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle
            data) {
        LogUtils.logException("FacebookDialog", error, "FBNoLoginFragment");
    }

    private void setLoadingVisible(boolean visible) {
        // Needs initViews to have run first, since loadingPromptView is set there.
        loadingPromptView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Whatever visible is, the listener receives onNoLoginResult(false, this), so it hears
        // about every prompt change.
        if (listener != null) {
            listener.onNoLoginResult(false, this);
        }
    }

    final void removeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        container.removeView(rootView);
        transaction.remove(this);
        // Allowing state loss lets the removal go through even if the activity has already saved
        // its state.
        transaction.commitAllowingStateLoss();
        if (listener != null) {
            listener.onLoggedIn(this);
        }
    }

    public void setListener(NoLoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Subclasses supply the layout plus the ids of its login button and loading prompt; initViews
     * looks both ids up inside that layout.
     */
    abstract int getLayoutId();

    abstract int getLoginButtonId();

    abstract int getLoadingPromptId();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the helper so it can finish the login flow that the login button
        // started.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new UiLifecycleHelper(activity, statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The view is attached manually, falling back to the decor view without a container
        this.container = container == null ? (ViewGroup) getActivity().getWindow().getDecorView() :
                container;

        initViews(rootView);
        this.container.addView(rootView);
        // The layout has already been added to the container by hand, so the view returned here is
        // not the inflated root.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays an open or closed active session through the same handler, so a change made
        // while the fragment was not resumed is still handled; a session in any other state is
        // skipped.
        Session session = Session.getActiveSession();
        if (session != null &&
                (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), null);
        }
        lifecycleHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }
}
