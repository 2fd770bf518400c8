/*
 * Declares the entry point of the scheduled pass over pending action events.
 */
package com.galrivio.ap.components.rule_engine.service;

public interface IEventTableReadSchedulerService {

	public void checkForActionEvents();

}
