/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): the helper that reads the app id from the
 * manifest.
 */
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Utilities.
 */
public final class Utility {

    /** Manifest meta-data key of the Facebook app id. */
    public static final String APPLICATION_ID_KEY = "com.facebook.sdk.ApplicationId";

    private Utility() {
    }

    /**
     * The application's meta-data value for APPLICATION_ID_KEY, or null when there is none.
     */
    public static String getMetadataApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(APPLICATION_ID_KEY);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
