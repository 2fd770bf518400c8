// Stands in for the maker's settings library (com.galrivio.ap.services.settings): one cell of a UI
// table: its id, data and display types, values, colour, width, link, and the field key and formatted
// value it shows.
package com.galrivio.ap.services.settings.dto;

import java.util.List;

public class TableCellDataDTO {

    private final String id;

    private final String dataType;

    private final String displayType;

    private final List<?> values;

    private final String color;

    private final Integer width;

    private final String link;

    private final String linkId;

    private final Object tooltip;

    private final boolean sortable;

    private final String fieldKey;

    private final String formattedValue;

    public TableCellDataDTO(String id, String dataType, String displayType, List<?> values, String color,
            Integer width, String link, String linkId, Object tooltip, boolean sortable, String fieldKey,
            String formattedValue) {
        this.id = id;
        this.dataType = dataType;
        this.displayType = displayType;
        this.values = values;
        this.color = color;
        this.width = width;
        this.link = link;
        this.linkId = linkId;
        this.tooltip = tooltip;
        this.sortable = sortable;
        this.fieldKey = fieldKey;
        this.formattedValue = formattedValue;
    }

    public String getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public List<?> getValues() {
        return values;
    }

    public String getColor() {
        return color;
    }

    public Integer getWidth() {
        return width;
    }

    public String getLink() {
        return link;
    }

    public String getLinkId() {
        return linkId;
    }

    public Object getTooltip() {
        return tooltip;
    }

    public boolean isSortable() {
        return sortable;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public String getFormattedValue() {
        return formattedValue;
    }
}
