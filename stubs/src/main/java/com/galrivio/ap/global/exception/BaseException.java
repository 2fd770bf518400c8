// Stands in for the maker's global library (com.galrivio.ap.global): the checked base of the project's exceptions.
package com.galrivio.ap.global.exception;

public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
