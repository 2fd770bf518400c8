package com.galrivio.ea.core.service.exception;

/**
 * This exception will be thrown when facility group having same name is created
 *
 */
public class FacilityGroupNameExistsException extends Exception{
	/**
	 * Checked exception, so callers must catch it or declare it in a throws clause.
	 */
	private static final long serialVersionUID = 16546456L;


	/**
	 *  Initialize error message 
	 * @param message
	 */
	public FacilityGroupNameExistsException(final String message) {
		super(message);
	}

}
