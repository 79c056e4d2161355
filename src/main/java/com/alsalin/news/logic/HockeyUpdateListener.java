package com.alsalin.news.logic;

import net.hockeyapp.android.UpdateManagerListener;

/**
 * onUpdateAvailable() blocks later update checks on the manager and onNoUpdateAvailable()
 * unblocks them.
 */
class HockeyUpdateListener extends UpdateManagerListener {

	final HockeyAppManager hockeyAppManager;

	HockeyUpdateListener(HockeyAppManager hockeyAppManager) {
		this.hockeyAppManager = hockeyAppManager;
	}

	@Override
	public void onUpdateAvailable() {
		hockeyAppManager.updateBlocked = true;
	}

	@Override
	public void onNoUpdateAvailable() {
		hockeyAppManager.updateBlocked = false;
	}

}
