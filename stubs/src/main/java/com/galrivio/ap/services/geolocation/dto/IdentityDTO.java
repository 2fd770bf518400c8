// Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): an (id, value)
// pair; the report builders take it as a link cell whose text is id and whose URL is value.
package com.galrivio.ap.services.geolocation.dto;

public class IdentityDTO {

    private final String id;

    private final String value;

    public IdentityDTO(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
