package com.galrivio.ea.core.service.exception;

/**
 * Checked exception, so every method that lets it escape must declare it.
 */
public class InvalidRequestException extends Exception {
    /**
     * For serial version
     */
    private static final long serialVersionUID = 6546456456541L;

    /**
     * Initializes error message
     * @param message
     */
    public InvalidRequestException(final String message) {
        super(message);
    }


}
