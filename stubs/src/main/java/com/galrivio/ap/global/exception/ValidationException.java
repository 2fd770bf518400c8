// Stands in for the maker's global library (com.galrivio.ap.global): an unchecked validation failure,
// optionally carrying the message sub-category and the arguments of its text.
package com.galrivio.ap.global.exception;

public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String subCategory;

    private final transient Object[] args;

    public ValidationException(String message) {
        this(message, null, (Object[]) null);
    }

    public ValidationException(Throwable cause) {
        super(cause);
        this.subCategory = null;
        this.args = null;
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
        this.subCategory = null;
        this.args = null;
    }

    public ValidationException(String message, String subCategory, Object... args) {
        super(message);
        this.subCategory = subCategory;
        this.args = args;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public Object[] getArgs() {
        return args;
    }
}
