/*
 * Immutable bean: both fields are final, set once through the constructor, and have no setters.
 * status is a plain int such as 200.
 */
package com.galrivio.ap.components.rule_engine.dto;

/**
 * Answer of the rule endpoints that change something: a localized message and the HTTP status.
 */
public class ResponseDTO {

    private final String message;
    private final int status;

    public ResponseDTO(String message, int status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
