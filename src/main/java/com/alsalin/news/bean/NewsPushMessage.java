/*
 * One push notification payload: body text, an int news id and a type string. These are plain
 * serializable fields with no parsing or validation, and newsId defaults to 0 until set.
 */
package com.alsalin.news.bean;

import java.io.Serializable;

/**
 * Push notification message
 */
public class NewsPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    private int newsId;
    private String type;

    public String getBody() {
        return body;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
