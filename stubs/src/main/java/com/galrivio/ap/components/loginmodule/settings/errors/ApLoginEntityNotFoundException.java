// Stands in for the maker's login module (sign-in host, not rebuilt): checked exception for
// a group or user that the login database does not hold.
package com.galrivio.ap.components.loginmodule.settings.errors;

public class ApLoginEntityNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApLoginEntityNotFoundException(String message) {
        super(message);
    }
}
