// Stands in for the maker's settings library (com.galrivio.ap.services.settings): one cell of a UI
// table: its id, data and display types, values, colour, width, link, and the field key and formatted
// value it shows.
package com.galrivio.ap.services.settings.dto;

import java.util.List;

public class TableCellDataDTO {

    private String id;

    private String dataType;

    private String displayType;

    private List<?> values;

    private String color;

    private Integer width;

    private String link;

    private String linkId;

    private Object tooltip;

    private boolean sortable;

    private String fieldKey;

    private String formattedValue;

    public TableCellDataDTO() {
    }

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

    public void setId(String id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public List<?> getValues() {
        return values;
    }

    public void setValues(List<?> values) {
        this.values = values;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public Object getTooltip() {
        return tooltip;
    }

    public void setTooltip(Object tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }
}
