/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): a sign-in that failed.
 */
package com.facebook;

/**
 * Sign-in failed, e.g. the stand-in's user data file could not be read.
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
