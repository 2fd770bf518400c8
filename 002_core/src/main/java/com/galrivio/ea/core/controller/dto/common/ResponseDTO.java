/*
 * Mutable bean filled through setters; id stays null until a caller sets it.
 */
package com.galrivio.ea.core.controller.dto.common;

/**
 * The common answer of the REST calls: a status code, a localized message and, after a create,
 * the id of the new record.
 */
public class ResponseDTO {

    private String code;
    private String message;
    /**
     * A Long, so it can be left null when no record was created.
     */
    private Long id;

    public ResponseDTO() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ResponseDTO [code=" + code + ", message=" + message + ", id=" + id + "]";
    }
}
