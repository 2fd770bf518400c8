// Stands in for the maker's shared models (com.galrivio.as.models): one shift of a facility; its
// properties are passed through as they come.
package com.galrivio.as.models.common.v1;

import java.util.LinkedHashMap;
import java.util.Map;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class ShiftHistoryDTO {

    /** The properties this model does not name, passed through unchanged. */
    private final Map<String, Object> otherProperties = new LinkedHashMap<>();

    @org.codehaus.jackson.annotate.JsonAnyGetter
    @com.fasterxml.jackson.annotation.JsonAnyGetter
    public Map<String, Object> getOtherProperties() {
        return otherProperties;
    }

    @org.codehaus.jackson.annotate.JsonAnySetter
    @com.fasterxml.jackson.annotation.JsonAnySetter
    public void setOtherProperty(String name, Object value) {
        otherProperties.put(name, value);
    }
}
