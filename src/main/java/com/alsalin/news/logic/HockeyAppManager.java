package com.alsalin.news.logic;

import android.app.Activity;
import android.content.Context;

import com.alsalin.news.util.EnvironmentUtils;

import net.hockeyapp.android.b_2;
import net.hockeyapp.android.c_2;

/**
 * Update checks and crash registration share the configured id.
 */
public final class HockeyAppManager {

    /**
     * Set by the update listener's a() and cleared by its b(); while set, checkForUpdates does
     * nothing.
     */
    boolean updateBlocked = false;
    private c_2 crashListener = new HockeyCrashListener(this);
    private net.hockeyapp.android.j updateListener = new HockeyUpdateListener(this);

    public static final HockeyAppManager getInstance() {
        return HockeyManagerHolder.instance;
    }

    public void checkForUpdates(Activity context) {
        if (!updateBlocked) {
            net.hockeyapp.android.i.a(context, EnvironmentUtils.getInstance().getConfig().getHockeyId(),
                    updateListener);
        }
    }

    /**
     * Crash registration ignores updateBlocked.
     */
    public void registerCrashHandler(Context context) {
        b_2.a(context, EnvironmentUtils.getInstance().getConfig().getHockeyId(), crashListener);
    }
}
