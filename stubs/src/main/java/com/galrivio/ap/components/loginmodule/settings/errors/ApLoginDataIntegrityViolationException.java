// Stands in for the maker's login module (sign-in host, not rebuilt): checked exception for
// data that would break the login database's integrity (e.g. preferences that are not a JSON object).
package com.galrivio.ap.components.loginmodule.settings.errors;

public class ApLoginDataIntegrityViolationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApLoginDataIntegrityViolationException(String message) {
        super(message);
    }
}
