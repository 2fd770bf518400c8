// Stands in for the maker's shared models (com.galrivio.as.models): the current state of one system of
// a facility.
package com.galrivio.as.models.enterprise.v1;

import java.util.Set;

import com.galrivio.as.models.common.v1.enums.HealthState;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SystemStatusDTO {

    private String systemId;

    private String systemName;

    private String systemLabel;

    private Long objectPerHour;

    private HealthState imageServerStatus;

    private HealthState systemCurrentStatus;

    private Set<SeverityCountDTO> severityCounts;

    private Set<StatisticStatusDTO> statistics;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public Long getObjectPerHour() {
        return objectPerHour;
    }

    public void setObjectPerHour(Long objectPerHour) {
        this.objectPerHour = objectPerHour;
    }

    public HealthState getImageServerStatus() {
        return imageServerStatus;
    }

    public void setImageServerStatus(HealthState imageServerStatus) {
        this.imageServerStatus = imageServerStatus;
    }

    public HealthState getSystemCurrentStatus() {
        return systemCurrentStatus;
    }

    public void setSystemCurrentStatus(HealthState systemCurrentStatus) {
        this.systemCurrentStatus = systemCurrentStatus;
    }

    public Set<SeverityCountDTO> getSeverityCounts() {
        return severityCounts;
    }

    public void setSeverityCounts(Set<SeverityCountDTO> severityCounts) {
        this.severityCounts = severityCounts;
    }

    public Set<StatisticStatusDTO> getStatistics() {
        return statistics;
    }

    public void setStatistics(Set<StatisticStatusDTO> statistics) {
        this.statistics = statistics;
    }
}
