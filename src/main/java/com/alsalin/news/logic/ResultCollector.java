/*
 * Gathers request results for TopicsLogic. A failure triggers a rollback and an update of the
 * enabled state at once. The third stored success triggers a database reload and a loading notice.
 */
package com.alsalin.news.logic;

import java.util.ArrayList;

class ResultCollector {

	private ArrayList<RequestResult> resultList;
	final TopicsLogic owner;

	public ResultCollector(TopicsLogic topicsLogic) {
		owner = topicsLogic;
		reset();
	}

	/**
	 * Reuses the existing list when there is one, so the collector can start a new round of three.
	 */
	public void reset() {
		if (resultList == null) {
			resultList = new ArrayList<RequestResult>();
		} else {
			resultList.clear();
		}
	}

	public synchronized void collectResult(RequestResult result) {
		// Failures are never stored, so they never count toward the three successes.
		if (result.isSuccess() == false) {
			owner.tryRollback(result);
			TopicsLogic.listener.onEnabledChanged(owner.isTopicsEmpty());
			return;
		}
		resultList.add(result);
		// reload only after all three requests have succeeded
		if (resultList.size() == 3) {
			// A fourth success makes the size 4 and does not reload again; a new reload needs
			// reset to clear the list first.
			owner.loadFromDatabase();
			TopicsLogic.listener.onLoadingChanged(true);
		}
	}

}
