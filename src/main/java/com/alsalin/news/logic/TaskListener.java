/*
 * Callback interface notified when a task starts, finishes or is cancelled.
 */
package com.alsalin.news.logic;

public interface TaskListener {
	void onStart();
	void onFinish();
    void onCancel();
}
