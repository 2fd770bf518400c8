/*
 * Exception answered with 412 Precondition Failed. Its one-argument constructor leaves the object
 * argument null, so the error body carries no param.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class RuleEngineParameterValidationException extends RuleEngineBaseException {
	private static final long serialVersionUID = -4278262112264031205L;

	public RuleEngineParameterValidationException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

	public RuleEngineParameterValidationException(String msgArg) {
		super(msgArg, null);
	}

}
