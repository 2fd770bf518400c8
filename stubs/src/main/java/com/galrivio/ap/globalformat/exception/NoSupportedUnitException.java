// Stands in for the maker's global format library (com.galrivio.ap.globalformat): an unchecked
// failure for a unit, label or format that is not supported.
package com.galrivio.ap.globalformat.exception;

public class NoSupportedUnitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSupportedUnitException(String message) {
        super(message);
    }
}
