/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): the response of a Graph request (see
 * Request).
 */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * A request's outcome: an error, or the data it asked for.
 */
public class Response {

    private final FacebookException error;
    GraphUser user;
    List<GraphUser> users;

    Response(FacebookException error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public final FacebookException getError() {
        return error;
    }
}
