// Stands in for the maker's shared models (com.galrivio.as.models): the current state of one
// system group of a facility.
package com.galrivio.as.models.enterprise.v2;

import java.util.Set;

import com.galrivio.as.models.enterprise.v1.StatisticStatusDTO;
import com.galrivio.as.models.enterprise.v1.SystemStatusDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SystemGroupStatusDTO {

    private String systemGroupId;

    private String systemGroupName;

    private String facilityId;

    private Set<SystemStatusDTO> systemStatus;

    private Set<SystemDTO> systems;

    private Set<StatisticStatusDTO> statistics;

    public String getSystemGroupId() {
        return systemGroupId;
    }

    public void setSystemGroupId(String systemGroupId) {
        this.systemGroupId = systemGroupId;
    }

    public String getSystemGroupName() {
        return systemGroupName;
    }

    public void setSystemGroupName(String systemGroupName) {
        this.systemGroupName = systemGroupName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public Set<SystemStatusDTO> getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(Set<SystemStatusDTO> systemStatus) {
        this.systemStatus = systemStatus;
    }

    public Set<SystemDTO> getSystems() {
        return systems;
    }

    public void setSystems(Set<SystemDTO> systems) {
        this.systems = systems;
    }

    public Set<StatisticStatusDTO> getStatistics() {
        return statistics;
    }

    public void setStatistics(Set<StatisticStatusDTO> statistics) {
        this.statistics = statistics;
    }
}
