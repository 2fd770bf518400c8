// Stands in for the maker's settings library (com.galrivio.ap.services.settings): one row of a UI
// table: its id, name, the cells of its columns and what the user may do with it.
package com.galrivio.ap.services.settings.dto;

import java.util.List;

public class RowDataDTO {

    private String rowId;

    private String rowName;

    private List<ColumnDataDTO> columnData;

    private Boolean canEdit;

    private Boolean canDelete;

    private Boolean isChartOpen;

    private Boolean canCollapseDown;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public List<ColumnDataDTO> getColumnData() {
        return columnData;
    }

    public void setColumnData(List<ColumnDataDTO> columnData) {
        this.columnData = columnData;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public Boolean getIsChartOpen() {
        return isChartOpen;
    }

    public void setIsChartOpen(Boolean isChartOpen) {
        this.isChartOpen = isChartOpen;
    }

    public Boolean getCanCollapseDown() {
        return canCollapseDown;
    }

    public void setCanCollapseDown(Boolean canCollapseDown) {
        this.canCollapseDown = canCollapseDown;
    }
}
