/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes a crash report, then
 * kills the process. init must run first: it stores the context used to read package info and
 * remembers the previous default handler. On a crash, version data and every Build field go into
 * the shared deviceInfo map, the stack trace of the error and of each cause is appended, and the
 * text is saved under /sdcard/crash/ when external storage is mounted.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CrashHandler implements UncaughtExceptionHandler {

	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private static CrashHandler instance = new CrashHandler();
	private UncaughtExceptionHandler defaultHandler;
	private Context context;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Returns false only for a null throwable; that is the one case in which uncaughtException
	 * passes the error on to the previously saved handler, if there is one.
	 */
	private boolean handleException(Throwable tr) {
		if (tr == null) {
			return false;
		}
		// Starts a background thread that prepares a Looper and loops until the process ends;
		// nothing else in this class posts to it.
		new Thread() {
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}.start();

		collectDeviceInfo(context);

		saveCrashLog(tr);

		return true;
	}

	/**
	 * Returns the log file name, or null when writing threw; the name is also returned when
	 * storage is not mounted, in which case no file is written.
	 */
	private String saveCrashLog(Throwable tr) {

		StringBuffer logInfo = new StringBuffer();
		for (Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			logInfo.append(key + "=" + value + "\n");
		}

		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		tr.printStackTrace(printWriter);
		Throwable cause = tr.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String crashInfo = info.toString();
		logInfo.append(crashInfo);

		String logFileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Appending the millisecond timestamp to the second-resolution time keeps two crashes
			// within the same second from sharing a file name.
			logFileName = "crash-" + time + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream("/sdcard/crash/"
						+ logFileName);
				try {
					fos.write(logInfo.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e(CrashHandler.class.getSimpleName(),
					"an error occured while writing file...", e);
			logFileName = null;
		}
		return logFileName;
	}

	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		// get app version
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";

				// put these info on map
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Log.e(CrashHandler.class.getSimpleName(),
					"an error occured when collect package info", e);
		}
		// Reads every field declared on Build by reflection; a field that is unreadable or whose
		// value is null throws inside the per-field try, so it is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(CrashHandler.class.getSimpleName(),
						field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(CrashHandler.class.getSimpleName(),
						"an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable tr) {

		// When the throwable was handled, or no previous handler was saved, this waits three
		// seconds, then kills the process and exits with status 1.
		if (!handleException(tr) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, tr);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(CrashHandler.class.getSimpleName(), "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}

	}

}
