/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): a sign-in the user cancelled.
 */
package com.facebook;

/**
 * The user cancelled. The stand-in shows no sign-in screen, so it never raises this itself.
 */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
