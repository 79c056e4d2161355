/*
 * Passes LoginLogic's task events on to a LoginListener, which may be null. onStart runs the
 * server login as online with a status resend and reports success at once, before the server has
 * answered. onCancel reports cancellation, and onFinish reports failure.
 */
package com.alsalin.news.logic;

import android.content.Context;

class LoginListenerAdapter implements TaskListener {

	private final Context context;
	private final LoginListener listener;

	LoginListenerAdapter(final Context context, final LoginListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		LoginHelper.loginToServer(context, true, true);
		if (listener != null)
			listener.onLoginSuccess();
	}

	@Override
	public void onCancel() {
		if (listener != null)
			listener.onLoginCancelled();
	}

	@Override
	public void onFinish() {
		if (listener != null)
			listener.onLoginFailed();
	}

}
