/*
 * Mutable bean that is filled through its setters and serialized as the error body; it holds no
 * logic.
 */
package com.galrivio.ap.components.rule_engine.exception;

/**
 * Error body written by ExceptionControllerHandler: the localized message, the offending value,
 * the HTTP status with its name, and the request's URI.
 */
public class ErrorResponse {

    private String message;
    /**
     * Declared as Object, so an offending value of any type can be returned as it came.
     */
    private Object param;
    /**
     * Numeric status such as 404, with error carrying its reason phrase, such as Not Found.
     */
    private int status;
    private String error;
    private String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
