// Stands in for the maker's login module (sign-in host, not rebuilt): checked exception for
// an invalid argument, declared by the group listing (this stand-in never throws it).
package com.galrivio.ap.components.loginmodule.settings.errors;

public class ApLoginInvalidAttributeValueException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApLoginInvalidAttributeValueException(String message) {
        super(message);
    }
}
