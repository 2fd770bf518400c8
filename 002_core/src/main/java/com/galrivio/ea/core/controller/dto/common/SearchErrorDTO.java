/*
 * Carries one error of a search request back to the client as two strings filled through setters;
 * both stay null until set, and toString prints them for logs.
 */
package com.galrivio.ea.core.controller.dto.common;

/**
 * One validation error of a search request: the parameter at fault and the message.
 */
public class SearchErrorDTO {

    private String param;
    private String message;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SearchErrorDTO [param=" + param + ", message=" + message + "]";
    }
}
