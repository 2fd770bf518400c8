/*
 * Exception mapped to 412 Precondition Failed by the controller advice, the same status as
 * parameter validation failures.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class RuleProcessorException extends RuleEngineBaseException {

	private static final long serialVersionUID = 1L;

	public RuleProcessorException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

}
