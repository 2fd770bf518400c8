// Stands in for the maker's services library (com.galrivio.ap.services.exception).
package com.galrivio.ap.services.exception;

public class ConcurrentDownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConcurrentDownloadException(String message) {
        super(message);
    }
}
