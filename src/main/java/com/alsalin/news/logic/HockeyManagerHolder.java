/*
 * Holds one shared HockeyAppManager, created when this holder class is first initialized.
 */
package com.alsalin.news.logic;

class HockeyManagerHolder {
	static final HockeyAppManager instance = new HockeyAppManager();
}
