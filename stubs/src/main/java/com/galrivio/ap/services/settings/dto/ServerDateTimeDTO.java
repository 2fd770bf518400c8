// Stands in for the maker's settings library (com.galrivio.ap.services.settings): the server's current
// date and time as text.
package com.galrivio.ap.services.settings.dto;

public class ServerDateTimeDTO {

    private final String serverDateTime;

    public ServerDateTimeDTO(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }
}
