/*
 * Exception that the controller advice answers with 403 Forbidden.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class InvalidUserException extends RuleEngineBaseException {

	private static final long serialVersionUID = 1L;

	public InvalidUserException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

}
