/*
 * Wraps the list of a table's TabDTO tabs, fixed at construction.
 */
package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * The header of a table: its tabs.
 */
public class HeaderDTO {

    private List<TabDTO> tabs;

    public HeaderDTO(List<TabDTO> tabs) {
        // Keeps the caller's list itself, not a copy.
        this.tabs = tabs;
    }

    public List<TabDTO> getTabs() {
        return tabs;
    }

    @Override
    public String toString() {
        return "HeaderDTO [tabs=" + tabs + "]";
    }
}
