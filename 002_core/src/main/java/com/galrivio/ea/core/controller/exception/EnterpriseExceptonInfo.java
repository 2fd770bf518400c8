/*
 * Holds the four values of an error answer, filled through setters after the empty constructor.
 */
package com.galrivio.ea.core.controller.exception;

/**
 * The body of an error answer: when it happened (epoch ms), the request URL, the HTTP status and
 * the message. The class name keeps its original spelling.
 */
public class EnterpriseExceptonInfo {

    /**
     * A primitive long, so it reads 0 until setTimestamp is called, never null.
     */
    private long timestamp;
    private String url;
    /**
     * A string, not a number, so the status is sent as text, such as 404.
     */
    private String code;
    private String message;

    public EnterpriseExceptonInfo() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    @Override
    public String toString() {
        // Prints all four values for logs.
        return "EnterpriseExceptonInfo [timestamp=" + timestamp + ", url=" + url + ", code=" + code + ", message="
                + message + "]";
    }
}
