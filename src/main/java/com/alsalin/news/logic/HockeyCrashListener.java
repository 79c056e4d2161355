/*
 * Crash listener for HockeyAppManager; it overrides nothing and only stores a reference to the
 * manager.
 */
package com.alsalin.news.logic;

import net.hockeyapp.android.CrashManagerListener;

class HockeyCrashListener extends CrashManagerListener {
    final HockeyAppManager hockeyAppManager;

    HockeyCrashListener(HockeyAppManager hman) {
        hockeyAppManager = hman;
    }
}
