/*
 * Callback fired after a news item's share state has been updated.
 */
package com.alsalin.news.logic;

public interface ShareStateListener {
    void onShareStateChanged();
}
