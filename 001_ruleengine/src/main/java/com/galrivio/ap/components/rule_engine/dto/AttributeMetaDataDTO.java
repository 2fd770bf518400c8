/*
 * Bean with a single map field. The map starts null, so an attribute that gets no value lists
 * carries null here, and the setter keeps the caller's map by reference.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.Map;

/**
 * Extra data of an attribute for the client: for the attributes whose values are fixed lists
 * (notification type, frequency, severity, level, timing), defaultValue holds them under "labels".
 */
public class AttributeMetaDataDTO {

    private Map<String, Object> defaultValue;

    public Map<String, Object> getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Map<String, Object> defaultValue) {
        this.defaultValue = defaultValue;
    }
}
