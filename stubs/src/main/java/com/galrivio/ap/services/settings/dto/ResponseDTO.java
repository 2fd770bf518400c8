// Stands in for the maker's settings library (com.galrivio.ap.services.settings): the outcome of a
// request: an HTTP status code as text (e.g. "200") and a message.
package com.galrivio.ap.services.settings.dto;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDTO {

    private String code;

    private String message;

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
}
