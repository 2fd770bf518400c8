// Stands in for the maker's login module service (sign-in host, not rebuilt): the body of its
// answers: {data, message, status}.
package com.galrivio.ap.services.loginmodule.dto;

import org.springframework.http.HttpStatus;

public class ApLoginResponseDTO {

    private Object data;

    private final String message;

    private final HttpStatus status;

    public ApLoginResponseDTO(Object data, String message, HttpStatus status) {
        this.data = data;
        this.message = message;
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public HttpStatus getStatus() {
        return status;
    }
}
