/*
 * Builds NewsSharer instances and keeps the last one built.
 */
package com.alsalin.news.logic;

import android.support.v4.app.FragmentActivity;

import com.alsalin.news.bean.News;

public class SharerFactory {

    public static NewsSharer sharer;

    public static NewsSharer createSharer(News news, FragmentActivity activity,
            ShareStateListener listener) {
        // Each call replaces the static sharer, so it always holds the newest.
        sharer = new NewsSharer(news, activity, listener);
        return sharer;
    }
}
