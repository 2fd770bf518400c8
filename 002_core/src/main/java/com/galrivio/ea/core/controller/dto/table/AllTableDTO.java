/*
 * Groups five independent TableConfigDTO slots into one object so a caller can carry the facility
 * summary, facility group, log, edit-facility and search-facility table configurations together.
 * Each slot is a plain getter and setter pair that stores the reference it is given, with no
 * copying or validation. A slot that is never set stays null.
 */
package com.galrivio.ea.core.controller.dto.table;

public class AllTableDTO {

    private TableConfigDTO facilitySummaryTableConfig;
    private TableConfigDTO facilityGroupTable;
    private TableConfigDTO logTableConfig;
    private TableConfigDTO editFacilityTable;
    private TableConfigDTO searchFacilityTableConfig;

    public TableConfigDTO getFacilitySummaryTableConfig() {
        return this.facilitySummaryTableConfig;
    }

    public void setFacilitySummaryTableConfig(TableConfigDTO facilitySummaryTableConfig) {
        this.facilitySummaryTableConfig = facilitySummaryTableConfig;
    }

    public TableConfigDTO getFacilityGroupTable() {
        return this.facilityGroupTable;
    }

    public void setFacilityGroupTable(TableConfigDTO facilityGroupTable) {
        this.facilityGroupTable = facilityGroupTable;
    }

    public TableConfigDTO getLogTableConfig() {
        return this.logTableConfig;
    }

    public void setLogTableConfig(TableConfigDTO logTableConfig) {
        this.logTableConfig = logTableConfig;
    }

    public TableConfigDTO getEditFacilityTable() {
        return this.editFacilityTable;
    }

    public void setEditFacilityTable(TableConfigDTO editFacilityTable) {
        this.editFacilityTable = editFacilityTable;
    }

    public TableConfigDTO getSearchFacilityTableConfig() {
        return this.searchFacilityTableConfig;
    }

    public void setSearchFacilityTableConfig(TableConfigDTO searchFacilityTableConfig) {
        this.searchFacilityTableConfig = searchFacilityTableConfig;
    }

    /**
     * Each slot is printed through its own toString. String concatenation renders an empty slot as
     * the text null rather than throwing.
     */
    @Override
    public String toString() {
        return "AllTableDTO [facilitySummaryTableConfig=" + this.facilitySummaryTableConfig + ", facilityGroupTable=" + this.facilityGroupTable + ", logTableConfig="
                + this.logTableConfig + ", editFacilityTable=" + this.editFacilityTable + ", searchFacilityTableConfig=" + this.searchFacilityTableConfig + "]";
    }

}
