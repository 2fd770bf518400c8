/*
 * Carries one facility id and two optional id lists that narrow a search within it. The lists are
 * stored as given, not copied, and stay null until set, so readers must handle null as well as
 * empty.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

/**
 * Narrows a search to the named systems and system groups of one facility; empty lists mean all.
 */
public class FacilitySearchQueryDTO {

    private String facilityId;
    /**
     * The two lists are independent: one may be set while the other is null.
     */
    private List<String> systemIds;
    private List<String> systemGroupIds;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public List<String> getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(List<String> systemIds) {
        this.systemIds = systemIds;
    }

    public List<String> getSystemGroupIds() {
        return systemGroupIds;
    }

    public void setSystemGroupIds(List<String> systemGroupIds) {
        this.systemGroupIds = systemGroupIds;
    }

    @Override
    public String toString() {
        return "FacilitySearchQueryDTO [facilityId=" + facilityId + ", systemIds=" + systemIds + ", systemGroupIds="
                + systemGroupIds + "]";
    }
}
