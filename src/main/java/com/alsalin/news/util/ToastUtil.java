/*
 * Shows short toasts on the application context, so callers need no `Context`; a resource id is
 * turned into its text first.
 */
package com.alsalin.news.util;

import android.widget.Toast;

import com.alsalin.news.ClanApp;

public class ToastUtil {

	public static void showToast(int resId) {
		showToast(ClanApp.getInstance().getString(resId));
	}

	public static void showToast(String text) {
		Toast.makeText(ClanApp.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
