/*
 * Runtime exception for failed saved search query checks; every constructor only forwards its
 * arguments to ValidationException.
 */
package com.galrivio.ea.core.validator.exception;

import com.galrivio.ap.global.exception.ValidationException;

public class EnterpriseSavedSearchQueryValidationException extends ValidationException {

    private static final long serialVersionUID = 3702076274380764531L;

    public EnterpriseSavedSearchQueryValidationException(String message){
        super(message);
    }

    /**
     * The validator uses this form: an error key, SAVED_QUERY as subcategory and, for the length
     * error, MAX_NAME_LENGTH as the one argument.
     */
    public EnterpriseSavedSearchQueryValidationException(String message, String subCategory, Object... messageArgs) {
        super(message,subCategory, messageArgs);
    }

    public EnterpriseSavedSearchQueryValidationException(String message, Throwable cause){
        super(message, cause);
    }
    public EnterpriseSavedSearchQueryValidationException(Throwable cause){
        super(cause);
    }
}
