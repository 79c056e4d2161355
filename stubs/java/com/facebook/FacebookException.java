/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): the base of its exceptions.
 */
package com.facebook;

/**
 * A failed sign-in or request.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
