/*
 * Describes one table tab. Every value is fixed by the thirteen-argument constructor and read
 * through getters; there are no setters. The columns list and the DefaultColumnDTO are stored as
 * given, and defaultColumn's index points into that same columns list.
 */
package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * One tab of a table: its label, the route its rows are fetched from, its columns and the column
 * and direction it opens sorted by. serverSidePaging is set for the tabs whose rows the server
 * pages and sorts (logs, reports, search results).
 */
public class TabDTO {

    private Integer index;
    private String label;
    /**
     * Boolean wrappers, unlike serverSidePaging and rowSelection, so these three can be null and
     * readers must allow for that.
     */
    private Boolean isActive;
    private String route;
    private String type;
    /**
     * Stored as given, not copied, so changes to the caller's list show in the tab.
     */
    private List<ColumnDTO> columns;
    private Boolean isVisible;
    private Boolean isEnabled;
    private DefaultColumnDTO defaultColumn;
    /**
     * Primitives, so they are false unless true is passed.
     */
    private boolean serverSidePaging;
    private boolean rowSelection;
    /**
     * Plain strings; nothing here checks them against the columns or against any set of
     * directions.
     */
    private String sortAttribute;
    private String sortDirection;

    /**
     * Arguments in field order; several neighbours share a type, so keep call sites in this order.
     */
    public TabDTO(Integer index, String label, Boolean isActive, String route, String type, List<ColumnDTO> columns,
            Boolean isVisible, Boolean isEnabled, DefaultColumnDTO defaultColumn, boolean serverSidePaging,
            boolean rowSelection, String sortAttribute, String sortDirection) {
        this.index = index;
        this.label = label;
        this.isActive = isActive;
        this.route = route;
        this.type = type;
        this.columns = columns;
        this.isVisible = isVisible;
        this.isEnabled = isEnabled;
        this.defaultColumn = defaultColumn;
        this.serverSidePaging = serverSidePaging;
        this.rowSelection = rowSelection;
        this.sortAttribute = sortAttribute;
        this.sortDirection = sortDirection;
    }

    public Integer getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getRoute() {
        return route;
    }

    public String getType() {
        return type;
    }

    public List<ColumnDTO> getColumns() {
        return columns;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public DefaultColumnDTO getDefaultColumn() {
        return defaultColumn;
    }

    public boolean isServerSidePaging() {
        return serverSidePaging;
    }

    public boolean isRowSelection() {
        return rowSelection;
    }

    public String getSortAttribute() {
        return sortAttribute;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    @Override
    public String toString() {
        // Leaves out isActive, isVisible, isEnabled, serverSidePaging and rowSelection, so a log
        // line does not show whether the tab is shown or paged by the server.
        return "TabDTO [index=" + index + ", label=" + label + ", route=" + route + ", type=" + type
                + ", columns=" + columns + ", defaultColumn=" + defaultColumn + ", sortAttribute=" + sortAttribute
                + ", sortDirection=" + sortDirection + "]";
    }
}
