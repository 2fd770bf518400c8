/*
 * Holds an index and a field key, both set once by the constructor; there are no setters, so
 * neither changes after creation.
 */
package com.galrivio.ea.core.controller.dto.table;

/**
 * The column a table tab opens sorted on: its index among the tab's columns and its field key.
 */
public class DefaultColumnDTO {

    /**
     * A primitive int, so it is never null.
     */
    private int index;
    private String fieldKey;

    public DefaultColumnDTO(int index, String fieldKey) {
        this.index = index;
        this.fieldKey = fieldKey;
    }

    public int getIndex() {
        return index;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    @Override
    public String toString() {
        return "DefaultColumnDTO [index=" + index + ", fieldKey=" + fieldKey + "]";
    }
}
