package com.galrivio.ap.components.rule_engine.constant;

/**
 * Contains all the action statuses supported by the notification module throughout the execution.
 */
public enum ActionStatus {
	/**
	 * Renaming a constant changes what name() returns and valueOf() accepts.
	 */
	TODO, IN_PROGRESS, COMPLETE, FAILED,PROCESSED
}
