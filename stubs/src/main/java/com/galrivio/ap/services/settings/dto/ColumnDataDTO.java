// Stands in for the maker's settings library (com.galrivio.ap.services.settings): one column of a UI
// table row: the column key, its cell, whether an icon is shown, and an optional extra value.
package com.galrivio.ap.services.settings.dto;

public class ColumnDataDTO {

    private final String columnKey;

    private final TableCellDataDTO cellData;

    private final Boolean icon;

    private final Object extra;

    public ColumnDataDTO(String columnKey, TableCellDataDTO cellData, Boolean icon, Object extra) {
        this.columnKey = columnKey;
        this.cellData = cellData;
        this.icon = icon;
        this.extra = extra;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public TableCellDataDTO getCellData() {
        return cellData;
    }

    public Boolean getIcon() {
        return icon;
    }

    public Object getExtra() {
        return extra;
    }
}
