// Stands in for the maker's settings library (com.galrivio.ap.services.settings): one column of a UI
// table row: the column key, its cell, whether an icon is shown, and an optional extra value.
package com.galrivio.ap.services.settings.dto;

public class ColumnDataDTO {

    private String columnKey;

    private TableCellDataDTO cellData;

    private Boolean icon;

    private Object extra;

    public ColumnDataDTO() {
    }

    public ColumnDataDTO(String columnKey, TableCellDataDTO cellData, Boolean icon, Object extra) {
        this.columnKey = columnKey;
        this.cellData = cellData;
        this.icon = icon;
        this.extra = extra;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public TableCellDataDTO getCellData() {
        return cellData;
    }

    public void setCellData(TableCellDataDTO cellData) {
        this.cellData = cellData;
    }

    public Boolean getIcon() {
        return icon;
    }

    public void setIcon(Boolean icon) {
        this.icon = icon;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
