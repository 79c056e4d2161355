/*
 * Stand-in for the HockeyApp Android SDK: the update manager's listener.
 */
package net.hockeyapp.android;

/**
 * Update listener. onUpdateAvailable() is called when an update is found (never, here),
 * onNoUpdateAvailable() when a check ends with none.
 */
public abstract class UpdateManagerListener {

    public void onUpdateAvailable() {
    }

    public void onNoUpdateAvailable() {
    }
}
