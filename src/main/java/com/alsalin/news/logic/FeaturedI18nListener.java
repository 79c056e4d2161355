/*
 * Receives the outcome of fetchFeaturedI18n: success after storing, or an error message.
 */
package com.alsalin.news.logic;

public interface FeaturedI18nListener {
    void onSuccess();
    void onError(String s);
}
