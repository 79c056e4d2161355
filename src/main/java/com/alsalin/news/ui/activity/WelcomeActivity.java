/*
 * Welcome screen offering Facebook login or skip. FBLoginActivity drives the login and reports
 * back through the session, result and dialog callbacks here. A successful login goes to
 * TopicsActivity, while skip and back go to UserInfoActivity, both through navigateNext. The
 * loading view appears when an activity result finds an open session, and while it is visible back
 * and skip do nothing.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.alsalin.news.R;
import com.alsalin.news.bean.FirstLoginStatus;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.util.FacebookUtils;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.ToastUtil;

/**
 * 欢迎页。
 */
public class WelcomeActivity extends FBLoginActivity {

	private LinearLayout skipLayout;

	/**
	 * Set by the first navigateNext call and never cleared, so later calls return at once.
	 */
	private boolean navigated;

	private View loadingView;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_welcome;
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * synchronized with the navigated flag, so a login result and a skip cannot both start a
	 * screen. skipped is stored as login status SKIPED, otherwise LOGINED; toTopics picks
	 * TopicsActivity, otherwise UserInfoActivity.
	 */
	private synchronized void navigateNext(final boolean skipped,
			final boolean toTopics) {

		if (!navigated) {
			navigated = true;
		} else {
			return;
		}

		AppPrefs.setFirstLoginStatus(skipped ? FirstLoginStatus.SKIPED : FirstLoginStatus.LOGINED);

		Class<?> target;

		if (toTopics) {
			target = TopicsActivity.class;
		} else {
			target = UserInfoActivity.class;
		}

		startActivity(new Intent(this, target));
		finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private View.OnClickListener skipClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_welcome_skip:
				// Skip goes through onBackPressed so that the loading check applies to it too.
				WelcomeActivity.this.onBackPressed();
				break;
			}
		}
	};

	private void setupTitle() {
		titleBar.setImageVisibility(View.INVISIBLE);
		titleBar.setTitle(R.string.welcome);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setupTitle();
		setBackEnabled(false);
	}

	private void bindViews() {
		skipLayout = (LinearLayout) findViewById(R.id.ll_welcome_skip);
		skipLayout.setOnClickListener(skipClickListener);

		loadingView = findViewById(R.id.welcome_login_loading);
	}

	@Override
	protected void setupFacebook(Bundle savedInstanceState) {
		loginPending = true;
		super.setupFacebook(savedInstanceState);
	}

	@Override
	protected void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		// Cancel and authorization errors only show a toast, and an open session is only logged;
		// navigation waits for onLoginResult.
		if (exception instanceof FacebookOperationCanceledException
				|| exception instanceof FacebookAuthorizationException) {
			ToastUtil.showToast(R.string.facebook_login_failed);
		} else if (session.isOpened()) {
			LogUtils.logDebug("Facebook login success!", "WelcomeActivity");
		}
	}

	@Override
	public void onLoginResult(GraphUser user, boolean successful) {
		if (successful) {
			// successful is true here, so a login stores LOGINED and opens TopicsActivity.
			navigateNext(false, successful);
		} else {
			ToastUtil.showToast(R.string.facebook_login_failed);
		}
		// The loading view is hidden after both outcomes, which lets back and skip work again
		// after a failure.
		setLoadingVisible(false);
	}

	@Override
	public void onLoginCancelled() {

	}

	@Override
	protected void onDialogComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		LogUtils.logDebug("FacebookDialog onComplete!", "WelcomeActivity");
	}

	@Override
	protected void onDialogError(FacebookDialog.PendingCall pendingCall, Exception error,
			Bundle data) {
		LogUtils.logException("FacebookDialog", error, "WelcomeActivity");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An open session after any activity result shows the loading view, which also blocks back
		// until onLoginResult hides it.
		if (FacebookUtils.isSessionOpen()) {
			setLoadingVisible(true);
		}
	}

	@Override
	public void onBackPressed() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Skipping stores SKIPED and opens UserInfoActivity.
		navigateNext(true, false);
	}

}
