/*
 * Splash task: calls onReady, keeps the splash up for at least 1500 ms since the activity's
 * startTime, then navigates onward.
 */
package com.alsalin.news.ui.activity;

import android.os.SystemClock;

class SplashRunnable implements Runnable {
	
	final SplashActivity activity;
	
	SplashRunnable(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void run() {
		activity.onReady();
		long elapsed = System.currentTimeMillis() - activity.startTime;
		// E.g. 400 ms elapsed sleeps 1100 ms more; 2000 ms elapsed skips the sleep.
		if (elapsed < 1500L) {
			SystemClock.sleep(1500L - elapsed);
		}
		activity.navigateNext();
	}
}
