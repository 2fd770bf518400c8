/*
 * Wraps one column label, fixed at construction.
 */
package com.galrivio.ea.core.controller.dto.table;

/**
 * The heading of a table column.
 */
public class Header {

    private String label;

    /**
     * The label is the only state, and it has no setter.
     */
    public Header(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "Header [label=" + label + "]";
    }
}
