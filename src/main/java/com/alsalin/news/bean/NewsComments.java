/*
 * Serializable holder for two NewsComment lists, hottest and latest. It only keeps the references
 * passed to its setters, so each list is null until set.
 */
package com.alsalin.news.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class NewsComments implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<NewsComment> hottest;
    private ArrayList<NewsComment> latest;

    public ArrayList<NewsComment> getHottest() {
        return hottest;
    }

    public ArrayList<NewsComment> getLatest() {
        return latest;
    }

    public void setHottest(ArrayList<NewsComment> hottest) {
        this.hottest = hottest;
    }

    public void setLatest(ArrayList<NewsComment> latest) {
        this.latest = latest;
    }

}
