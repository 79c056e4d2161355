package com.alsalin.news.logic;

/**
 * a() blocks later update checks on the manager and b() unblocks them.
 */
class HockeyUpdateListener extends net.hockeyapp.android.j {

	final HockeyAppManager hockeyAppManager;

	HockeyUpdateListener(HockeyAppManager hockeyAppManager) {
		this.hockeyAppManager = hockeyAppManager;
	}

	@Override
	public void a() {
		hockeyAppManager.updateBlocked = true;
	}

	@Override
	public void b() {
		hockeyAppManager.updateBlocked = false;
	}

}
