/*
 * Shows the signed-in user's profile picture and full name, or a default title when signed out, on
 * top of a Facebook login base activity. onResume picks between the two through LoginHelper, and a
 * "user_logout" broadcast, registered in onCreate and unregistered in onDestroy, switches to the
 * default view. After any activity result while a Facebook session is open, a loading panel
 * replaces the main content until onLoginResult either shows the profile or hides the loading
 * panel. The back key is ignored while the loading panel is visible.
 */
package com.alsalin.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog.PendingCall;
import com.facebook.widget.ProfilePictureView;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.util.FacebookUtils;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.ToastUtil;

public class ProfileActivity extends FBLoginActivity {

    private ProfilePictureView profilePictureView;

    private LinearLayout mainLayout;

    private LinearLayout detailLayout;

    private LinearLayout loadingLayout;

    private TextView nameText;

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("user_logout")) {
                showDefaultProfile();
            }
        }
    };

    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_common_title:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * The loading and main panels are always set to opposite visibility.
     */
    private void showLoadingState(boolean showLoading) {
        if (showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter("user_logout");
        registerReceiver(logoutReceiver, filter);
    }

    private void initTitleBar() {
        titleBar.setImageResource(R.drawable.nav_back_btn);
        titleBar.setImageClickListener(backClickListener);
        setInterceptTouch(true);
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_profile_main);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_profile_loading);
        detailLayout = (LinearLayout) findViewById(R.id.ll_profile_detail);
        profilePictureView = (ProfilePictureView) findViewById(R.id.ppv_profile);
        nameText = (TextView) findViewById(R.id.tv_profile_name);
    }

    private void updateContent() {
        if (LoginHelper.isLoggedIn(this)) {
            showProfile();
        } else {
            showDefaultProfile();
        }
    }

    private void showProfile() {
        titleBar.setTitle(R.string.profile);
        detailLayout.setVisibility(View.VISIBLE);
        profilePictureView.setProfileId(AppPrefs.getUserId());
        nameText.setText(AppPrefs.getUserFullName());
        showLoadingState(false);
    }

    /**
     * Changes only the title and the detail section; it leaves the loading state as it is.
     */
    final void showDefaultProfile() {
        titleBar.setTitle(R.string.default_name);
        detailLayout.setVisibility(View.GONE);
    }

    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.main_fade_in, R.anim.slide_out_to_right);
    }

    @Override
    protected void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Only an authorization exception shows the failure toast; other states are logged when
        // the session is open.
        if (exception instanceof FacebookAuthorizationException) {
            // Facebook故意取消/拒绝了授权
            ToastUtil.showToast(R.string.facebook_login_failed);
            LogUtils.logDebug("FacebookOperationCanceledException", "ProfileActivity");
        } else if (session.isOpened()) {
            LogUtils.logDebug("Facebook login success!", "ProfileActivity");
        }
    }

    @Override
    public void onLoginResult(GraphUser user, boolean success) {
        LogUtils.logDebug("onUserInfoFetched " + success, "ProfileActivity");
        // On failure the loading panel is hidden so the user can leave or try again.
        if (success) {
            showProfile();
        } else {
            showLoadingState(false);
        }
    }

    @Override
    public void onLoginCancelled() {}

    @Override
    protected void onDialogComplete(PendingCall pendingCall, Bundle data) {
        LogUtils.logDebug("FacebookDialog onComplete!", "ProfileActivity");
    }

    @Override
    protected void onDialogError(PendingCall pendingCall, Exception error, Bundle data) {
        LogUtils.logException("FacebookDialog", error, "ProfileActivity");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results arrive here, so the loading panel shows until onLoginResult reports back.
        if (FacebookUtils.isSessionOpen()) {
            showLoadingState(true);
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Blocks leaving while the loading panel is up, so a login in progress can finish.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            closeWithTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(logoutReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
