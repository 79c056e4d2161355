/*
 * Serializable container for two lists of Topic objects, more and suggest. The getters hand back
 * the stored lists themselves, and each list is null until its setter is called.
 */
package com.alsalin.news.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Follow-able topics
 */
public class AvailableTopics implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<Topic> more;
    private ArrayList<Topic> suggest;

    public ArrayList<Topic> getMore() {
        return more;
    }

    public ArrayList<Topic> getSuggest() {
        return suggest;
    }

    public void setMore(ArrayList<Topic> more) {
        this.more = more;
    }

    public void setSuggest(ArrayList<Topic> suggest) {
        this.suggest = suggest;
    }

}
