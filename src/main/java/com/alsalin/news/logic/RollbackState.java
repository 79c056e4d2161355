package com.alsalin.news.logic;

/**
 * Indicate the current rollback state, in order to abandon redundant
 * statements.
 */
enum RollbackState {
	/**
	 * Only BEFORE_ROLLBACK lets responses write to the database.
	 */
	BEFORE_ROLLBACK, IN_PROGRESS, AFTER_ROLLBACK
}
