// Stands in for the maker's global library (com.galrivio.ap.global): an unchecked validation failure.
// The project hands some a message sub-category and the arguments of its text, which no line reads.
package com.galrivio.ap.global.exception;

public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(String message, String subCategory, Object... args) {
        super(message);
    }
}
