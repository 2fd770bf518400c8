// Stands in for the maker's shared models (com.galrivio.as.models): a facility's current status:
// its systems, system groups and the conditions they share.
package com.galrivio.as.models.enterprise.v2;

import java.util.Set;

import com.galrivio.as.models.enterprise.v1.SystemStatusDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityStatusDTOV2 {

    private String id;

    private String facilityName;

    private String facilityLabel;

    private Long totalObjects;

    private Set<SystemStatusDTO> systemStatus;

    private Set<SystemGroupStatusDTO> systemGroupStatusDTO;

    private Set<CommonConditionDTO> commonConditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityLabel() {
        return facilityLabel;
    }

    public void setFacilityLabel(String facilityLabel) {
        this.facilityLabel = facilityLabel;
    }

    public Long getTotalObjects() {
        return totalObjects;
    }

    public void setTotalObjects(Long totalObjects) {
        this.totalObjects = totalObjects;
    }

    public Set<SystemStatusDTO> getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(Set<SystemStatusDTO> systemStatus) {
        this.systemStatus = systemStatus;
    }

    public Set<SystemGroupStatusDTO> getSystemGroupStatusDTO() {
        return systemGroupStatusDTO;
    }

    public void setSystemGroupStatusDTO(Set<SystemGroupStatusDTO> systemGroupStatusDTO) {
        this.systemGroupStatusDTO = systemGroupStatusDTO;
    }

    public Set<CommonConditionDTO> getCommonConditions() {
        return commonConditions;
    }

    public void setCommonConditions(Set<CommonConditionDTO> commonConditions) {
        this.commonConditions = commonConditions;
    }
}
