/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): Graph requests, served from the
 * stand-in's data file instead of Facebook's servers. The file is the path in the system property
 * "facebook.data", by default stubs/data/facebook.json (relative to the working directory):
 * {"user": {"id": "...", "name": "..."}, "friends": [{"id": "...", "name": "..."}, ...]}.
 * "me" gives the user, "me/friends" the friends; a post (a wall post, an invite) is accepted.
 * Every request needs an open session.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * One Graph request.
 */
public class Request {

    /**
     * Hears a request's response.
     */
    public interface Callback {
        void onCompleted(Response response);
    }

    /**
     * Hears the user of a "me" request; null on error.
     */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * Hears the users of a "me/friends" request; null on error.
     */
    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    /** The data file's content. */
    static final class Data {
        GraphUser user;
        List<GraphUser> friends;
    }

    private final Session session;
    private final String graphPath;
    private final boolean post;
    private final Callback callback;

    Request(Session session, String graphPath, boolean post, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.post = post;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", false, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(response.user, response);
                }
            }
        });
    }

    public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
        return new Request(session, "me/friends", false, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(response.users, response);
                }
            }
        });
    }

    /**
     * A post to a graph path, e.g. "me/feed" with a "message" (a wall post) or "apprequests" with
     * "to" and "message" (an invite). It is accepted as it is; nothing is kept.
     */
    public static Request newPostRequest(Session session, String graphPath, Bundle parameters,
            Callback callback) {
        return new Request(session, graphPath, true, callback);
    }

    /**
     * Runs the request now, on the calling thread.
     */
    public final Response executeAndWait() {
        if (session == null || !session.isOpened()) {
            return new Response(new FacebookAuthorizationException("Session is not open"));
        }
        Response response = new Response(null);
        if (post) {
            return response;
        }
        Data data;
        try {
            data = readData();
        } catch (IOException e) {
            return new Response(new FacebookException(e.toString()));
        }
        if ("me".equals(graphPath)) {
            response.user = data.user;
        } else if ("me/friends".equals(graphPath)) {
            response.users = data.friends != null ? data.friends : new ArrayList<GraphUser>();
        } else {
            return new Response(new FacebookException("Unknown graph path " + graphPath));
        }
        return response;
    }

    /**
     * Runs the request later on the main thread and hands the response to its callback there.
     */
    public final void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response = executeAndWait();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    static File dataFile() {
        return new File(System.getProperty("facebook.data", "stubs/data/facebook.json"));
    }

    static Data readData() throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile()), "UTF-8");
        try {
            Data data = new Gson().fromJson(reader, Data.class);
            if (data == null) {
                throw new IOException("Empty " + dataFile());
            }
            return data;
        } catch (RuntimeException e) {
            throw new IOException(e.toString());
        } finally {
            reader.close();
        }
    }
}
