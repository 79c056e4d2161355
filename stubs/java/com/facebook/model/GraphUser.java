/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): a user, read from the stand-in's data file
 * (see com.facebook.Request).
 */
package com.facebook.model;

/**
 * A Facebook user: the signed-in one or a friend.
 */
public class GraphUser {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
