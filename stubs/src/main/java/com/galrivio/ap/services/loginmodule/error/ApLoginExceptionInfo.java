// Stands in for the maker's login module service (sign-in host, not rebuilt): the body of an error
// answer (the program sends it for 403).
package com.galrivio.ap.services.loginmodule.error;

import java.util.Date;

public class ApLoginExceptionInfo {

    private Date timestamp;

    private int status;

    private String error;

    private String message;

    private String url;

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
