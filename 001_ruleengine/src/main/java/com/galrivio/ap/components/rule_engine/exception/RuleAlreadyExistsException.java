/*
 * Exception that the controller advice turns into a 409 Conflict response.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class RuleAlreadyExistsException extends RuleEngineBaseException {

	private static final long serialVersionUID = 1L;

	public RuleAlreadyExistsException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

}
