package com.galrivio.ea.core.service.exception;

import com.galrivio.ap.global.exception.BaseException;

/**
 * This exception will be thrown when the search query is not as per the standards
 *
 */
public class EnterpriseSavedSearchQueryException extends BaseException {

    /**
     * Part of the serialized form; changing it makes previously serialized instances of this
     * exception unreadable.
     */
    private static final long serialVersionUID = 5704118810973450897L;

    public EnterpriseSavedSearchQueryException (String errorMsg) {
        super (errorMsg);
    }

    public EnterpriseSavedSearchQueryException (Throwable throwable) {
        super (throwable);
    }

    public EnterpriseSavedSearchQueryException (String errorMsg, Throwable throwable) {
        super (errorMsg, throwable);
    }
}
