package com.galrivio.ea.core.service.exception;

import com.galrivio.ap.global.exception.ValidationException;

/**
 * This exception will be thrown when the login group is not as per the standard
 *
 */
public class LoginGroupValidationException extends ValidationException {

    /**
     * Subclass of ValidationException, so handlers catching ValidationException receive this too;
     * keep this value to read previously serialized instances.
     */
    private static final long serialVersionUID = 7123054082099397145L;

    public LoginGroupValidationException (String errorMsg) {
        super (errorMsg);
    }

    public LoginGroupValidationException (Throwable throwable) {
        super (throwable);
    }

    public LoginGroupValidationException (String errorMsg, Throwable throwable) {
        super (errorMsg, throwable);
    }
}
