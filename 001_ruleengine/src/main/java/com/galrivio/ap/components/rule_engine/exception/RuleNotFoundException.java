/*
 * Exception mapped by the controller advice to 404 Not Found. Its one-argument constructor leaves
 * the object argument, and therefore the response's param, null.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class RuleNotFoundException extends RuleEngineBaseException {
	private static final long serialVersionUID = 6990945466968217133L;

	public RuleNotFoundException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

	public RuleNotFoundException(String msgArg) {
		super(msgArg, null);
	}

}
