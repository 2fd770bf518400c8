/*
 * Describes one control above a table, with all five values fixed by the constructor and no
 * setters. Which of name and label is set depends on type, and nothing here checks it.
 */
package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * A control above a table: an icon (named, no label), a button (no name, labelled) or a dropdown,
 * whether it is shown, and the filter values it offers.
 */
public class TableOperationsDTO {

    private String type;
    private String name;
    private Boolean isVisible;
    private List<String> filter;
    private String label;

    /**
     * Arguments in field order. name and label are both strings, so swapping them still compiles.
     */
    public TableOperationsDTO(String type, String name, Boolean isVisible, List<String> filter, String label) {
        this.type = type;
        this.name = name;
        this.isVisible = isVisible;
        // Stored as given, not copied, and it may be null for a control that offers no choices.
        this.filter = filter;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * getIsVisible keeps the JSON property name isVisible, as in ColumnDTO.
     */
    public Boolean getIsVisible() {
        return isVisible;
    }

    public List<String> getFilter() {
        return filter;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "TableOperationsDTO [type=" + type + ", name=" + name + ", isVisible=" + isVisible + ", filter="
                + filter + ", label=" + label + "]";
    }
}
