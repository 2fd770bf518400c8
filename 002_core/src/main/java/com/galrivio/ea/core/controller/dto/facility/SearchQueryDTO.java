/*
 * Holds a search as an id, a type, and a map from parameter name to a value of any type.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.HashMap;
import java.util.Map;

/**
 * A search: its type and its parameters by name. values starts as an empty map, so callers may
 * put into it at once.
 */
public class SearchQueryDTO {

    private String id;
    private String type;
    private Map<String, Object> values = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        // Replaces the map itself rather than copying into it, so passing null makes getValues
        // return null, and later puts then fail.
        this.values = values;
    }

    @Override
    public String toString() {
        return "SearchQueryDTO [id=" + id + ", type=" + type + ", values=" + values + "]";
    }
}
