package com.alsalin.news.logic;

import net.hockeyapp.android.c_2;

/**
 * Keeps its manager and adds no overrides.
 */
class HockeyCrashListener extends c_2 {
    final HockeyAppManager hockeyAppManager;

    HockeyCrashListener(HockeyAppManager hman) {
        hockeyAppManager = hman;
    }
}
