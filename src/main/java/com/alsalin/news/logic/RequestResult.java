package com.alsalin.news.logic;

/**
 * The result of one request: its name and whether it completed.
 */
class RequestResult {
	/**
	 * Holds the requestComplete flag passed to notifyCallback, not whether the request succeeded.
	 */
	private boolean success;
	private String name;
	final TopicsLogic owner;

	public RequestResult(TopicsLogic owner, boolean success, String name) {
		this.owner = owner;
		this.success = success;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSuccess() {
		return success;
	}
}
