/*
 * Stand-in for the HockeyApp Android SDK: the crash manager's listener, which the app subclasses
 * without overriding anything.
 */
package net.hockeyapp.android;

/**
 * Crash manager listener.
 */
public abstract class CrashManagerListener {
}
