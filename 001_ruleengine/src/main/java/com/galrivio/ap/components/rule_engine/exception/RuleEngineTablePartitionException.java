/*
 * A RuleEngineBaseException subtype with only the two-argument constructor, so callers always pass
 * a message key and an object argument together.
 */
package com.galrivio.ap.components.rule_engine.exception;

public class RuleEngineTablePartitionException extends RuleEngineBaseException {

	private static final long serialVersionUID = 1L;
	
	public RuleEngineTablePartitionException(String msgArg, Object objArg) {
		super(msgArg, objArg);
	}

}
