/*
 * Reads this app's own version details from the package manager and checks whether a given
 * activity class is on top of a running task. Both version readers catch every exception and fall
 * back to an empty string or zero, so callers get a blank value instead of an error.
 */
package com.alsalin.news.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alsalin.news.ClanApp;

import java.util.List;

public class AppUtils {

	public static String getVersionName(Context context) {

		PackageInfo packageInfo = null;
		String version = "";
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
			// A null or empty name yields "" rather than a bare code; otherwise name "1.2" with
			// code 7 becomes "1.2(7)".
			version = TextUtils.isEmpty(version) ? "" : version + "("
					+ packageInfo.versionCode + ")";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;

	}

	public static boolean isTopActivity(Class<?> cls) {
		ActivityManager manager = (ActivityManager) ClanApp.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Asks for at most 50 tasks and compares the top activity of each returned task by fully
		// qualified class name.
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(50);
		for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			if (runningTaskInfo.topActivity.getClassName().equals(
					cls.getName())) {
				return true;
			}
		}
		return false;
	}

	public static int getVersionCode(Context context) {

		PackageInfo packageInfo = null;
		int versionCode = 0;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;

	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
