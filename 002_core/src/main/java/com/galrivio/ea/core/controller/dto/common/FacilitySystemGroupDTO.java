/*
 * Mutable pair of a facility id and its system group ids, all held as strings. The setter keeps
 * the list it is given, so later changes to that list show here.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.List;

/**
 * A facility id with the ids of its system groups.
 */
public class FacilitySystemGroupDTO {

    private String facilityId;
    private List<String> systemGroups;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public List<String> getSystemGroups() {
        return systemGroups;
    }

    public void setSystemGroups(List<String> systemGroups) {
        this.systemGroups = systemGroups;
    }

    @Override
    public String toString() {
        return "FacilitySystemGroupDTO [facilityId=" + facilityId + ", systemGroups=" + systemGroups + "]";
    }
}
