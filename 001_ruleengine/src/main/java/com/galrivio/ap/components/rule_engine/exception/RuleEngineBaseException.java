/*
 * Common parent of the rule engine exceptions. It keeps a message key, which the controller advice
 * converts into localized text, and an optional object argument, which the advice echoes back as
 * the error body's param.
 */
package com.galrivio.ap.components.rule_engine.exception;

import com.galrivio.ap.global.exception.BaseException;

public abstract class RuleEngineBaseException extends BaseException {

	private static final long serialVersionUID = -713446613440028007L;
	private String msgArg;
	/**
	 * This value is returned to clients as param and is null whenever a subclass's one-argument
	 * constructor is used.
	 */
	private Object objArg;

	public Object getObjArg() {
		return objArg;
	}

	public void setObjArg(Object objArg) {
		this.objArg = objArg;
	}

	public String getMsgArg() {
		return msgArg;
	}

	public void setMsgArg(String msgArg) {
		this.msgArg = msgArg;
	}

	public RuleEngineBaseException(String msgArg, Object objArg) {
		super(msgArg);
		this.msgArg = msgArg;
		this.objArg = objArg;
	}

	@Override
	public String toString() {
		return "BaseException [msgArg=" + msgArg +  ", objArg=" + objArg + "]";
	}

}
