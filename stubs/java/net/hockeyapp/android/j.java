/*
 * Stand-in for the HockeyApp Android SDK: the update manager's listener.
 */
package net.hockeyapp.android;

/**
 * Update listener. a() is called when an update is found (never, here), b() when a check ends
 * with none.
 */
public abstract class j {

    public void a() {
    }

    public void b() {
    }
}
