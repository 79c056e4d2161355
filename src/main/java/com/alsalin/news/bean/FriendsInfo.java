/*
 * Serializable pair of UserFriends lists, users and nonusers. It only keeps the references passed
 * to its setters, so either list stays null until set.
 */
package com.alsalin.news.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class FriendsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<UserFriends> nonusers;
    private ArrayList<UserFriends> users;

    public ArrayList<UserFriends> getNonusers() {
        return nonusers;
    }

    public ArrayList<UserFriends> getUsers() {
        return users;
    }

    public void setNonusers(ArrayList<UserFriends> nonusers) {
        this.nonusers = nonusers;
    }

    public void setUsers(ArrayList<UserFriends> users) {
        this.users = users;
    }

}
