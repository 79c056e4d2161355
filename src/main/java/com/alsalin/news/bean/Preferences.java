/*
 * Groups a user token and preference id with the user's topic choices. Chosen topics are kept as
 * Topic objects, while custom topics are plain strings in a separate list. Unlike most of the
 * sibling beans it does not implement Serializable, and every list is null until its setter is
 * called.
 */
package com.alsalin.news.bean;

import java.util.ArrayList;

public class Preferences {

    /**
     * User's token
     */
    private String userToken;

    private int preferenceId;

    private ArrayList<Topic> topics;

    /**
     * Free-text topics, kept apart from the Topic objects in topics; toString prints both lists
     * through their own toString.
     */
    private ArrayList<String> customTopic;

    public ArrayList<String> getCustomTopic() {
        return customTopic;
    }

    public int getPreferenceId() {
        return preferenceId;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setCustomTopic(ArrayList<String> customTopic) {
        this.customTopic = customTopic;
    }

    public void setPreferenceId(int preferenceId) {
        this.preferenceId = preferenceId;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "Preferences [userToken=" + userToken + ", preferenceId=" + preferenceId + ", topics=" + topics + ", customTopic="
                + customTopic + "]";
    }
}
