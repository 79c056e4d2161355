/*
 * Receives completion, error text and local state changes of news actions.
 */
package com.alsalin.news.logic;

public interface NewsActionCallback {
    void onFinish();
    void onError( String info );
    void onLocalChange();
}
