/*
 * Checked exception carrying only a message, which EnterpriseExceptionHandler maps to 404
 * responses.
 */
package com.galrivio.ea.core.controller.exception;

public class ResourceNotFoundException extends Exception {

	private static final long serialVersionUID = -5271431182245446536L;

	public ResourceNotFoundException(String errorMsg) {
		super(errorMsg);
	}
}
