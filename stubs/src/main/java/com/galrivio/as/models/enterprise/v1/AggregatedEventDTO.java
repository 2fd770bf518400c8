// Stands in for the maker's shared models (com.galrivio.as.models): an event of a facility's health or
// performance history; the properties other than the two dates pass through as they come.
package com.galrivio.as.models.enterprise.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import com.galrivio.as.models.common.v1.DateDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AggregatedEventDTO {

    private DateDTO firstOccurrence;

    private DateDTO lastOccurrence;

    /** The properties this model does not name, passed through unchanged. */
    private final Map<String, Object> otherProperties = new LinkedHashMap<>();

    public DateDTO getFirstOccurrence() {
        return firstOccurrence;
    }

    public void setFirstOccurrence(DateDTO firstOccurrence) {
        this.firstOccurrence = firstOccurrence;
    }

    public DateDTO getLastOccurrence() {
        return lastOccurrence;
    }

    public void setLastOccurrence(DateDTO lastOccurrence) {
        this.lastOccurrence = lastOccurrence;
    }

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
