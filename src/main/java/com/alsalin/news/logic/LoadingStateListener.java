/*
 * Receives changes in loading state and enabled state; ResultCollector reports through
 * TopicsLogic.listener.
 */
package com.alsalin.news.logic;

public interface LoadingStateListener {
	void onLoadingChanged(boolean isLoading);

	void onEnabledChanged(boolean emptyTopics);
}
