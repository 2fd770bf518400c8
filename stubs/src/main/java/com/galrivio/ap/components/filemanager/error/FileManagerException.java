// Stands in for the maker's file manager library (com.galrivio.ap.components.filemanager): a folder
// or file of the store that is missing or cannot be used.
package com.galrivio.ap.components.filemanager.error;

public class FileManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileManagerException(String message) {
        super(message);
    }

    public FileManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
