/*
 * Carries one facility's summary as a plain mutable bean with no logic beyond its accessors. Every
 * field starts null. Each setter stores the reference it is given and each getter hands that same
 * object back, so maps and sets are shared with whoever passed them in. Groups and regions are JPA
 * entities, so holding this object also holds each group's eagerly loaded member set.
 */
package com.galrivio.ea.core.facility.summary.dto;

import com.galrivio.as.models.enterprise.v1.SystemStatusDTO;
import com.galrivio.as.models.enterprise.v2.SystemGroupStatusDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;

import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The last known state of one facility, as assembled from its status replies: identity, health
 * (facilityState), volume, per-statistic conditions and read rates, its groups and regions, and the
 * status of its systems and system groups. acquireTime is when the reply arrived.
 */
public class FacilitySummaryDataObject {

    private String facilityId;
    private String facilityName;
    private String facilityLabel;
    private String productType;
    /**
     * Boxed, so it can be null as well as true or false; getIsActive and setIsActive make the bean
     * property isActive rather than active.
     */
    private Boolean isActive;
    /**
     * createdDate is a java.util.Date while acquireTime is an Instant, so comparing the two needs
     * a conversion such as createdDate.toInstant().
     */
    private Date createdDate;
    private Instant acquireTime;
    /**
     * Boxed and null until set, so unboxing volume or averageVolumePerHour in arithmetic before
     * they are filled throws NullPointerException.
     */
    private Long volume;
    private Double averageVolumePerHour;
    private Map<String, String> facilityState;
    /**
     * Each key maps to a set of strings, so the same entry cannot be listed twice under one key.
     */
    private Map<String, Set<String>> statistics;
    /**
     * Percentages are kept as strings, so a reader that needs a number has to parse them.
     */
    private Map<String, String> statisticsPercentage;
    /**
     * The actual and expected read-rate maps are separate objects with no rule that they share
     * keys. A reader comparing them must handle a key found in only one of them.
     */
    private Map<String, Float> statisticReadRateAverage;
    private Map<String, Float> expectedStatisticReadRateAverage;
    /**
     * Set membership relies on the equality of FacilityGroupEntity and RegionEntity, and neither
     * class overrides equals. Two copies of the same group therefore count as different members.
     */
    private Set<FacilityGroupEntity> groups;
    private Set<RegionEntity> region;
    private Set<SystemStatusDTO> systemStatusDTO;
    private Set<SystemGroupStatusDTO> systemGroupStatusDTO;

    public FacilitySummaryDataObject() {
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Instant getAcquireTime() {
        return acquireTime;
    }

    public void setAcquireTime(Instant acquireTime) {
        this.acquireTime = acquireTime;
    }

    public Long getVolume() {
        return volume;
    }

    public void setVolume(Long volume) {
        this.volume = volume;
    }

    public Double getAverageVolumePerHour() {
        return averageVolumePerHour;
    }

    public void setAverageVolumePerHour(Double averageVolumePerHour) {
        this.averageVolumePerHour = averageVolumePerHour;
    }

    public Map<String, String> getFacilityState() {
        return facilityState;
    }

    public void setFacilityState(Map<String, String> facilityState) {
        this.facilityState = facilityState;
    }

    public Map<String, Set<String>> getStatistics() {
        return statistics;
    }

    public void setStatistics(Map<String, Set<String>> statistics) {
        this.statistics = statistics;
    }

    public Map<String, String> getStatisticsPercentage() {
        return statisticsPercentage;
    }

    public void setStatisticsPercentage(Map<String, String> statisticsPercentage) {
        this.statisticsPercentage = statisticsPercentage;
    }

    public Map<String, Float> getStatisticReadRateAverage() {
        return statisticReadRateAverage;
    }

    public void setStatisticReadRateAverage(Map<String, Float> statisticReadRateAverage) {
        this.statisticReadRateAverage = statisticReadRateAverage;
    }

    public Map<String, Float> getExpectedStatisticReadRateAverage() {
        return expectedStatisticReadRateAverage;
    }

    public void setExpectedStatisticReadRateAverage(Map<String, Float> expectedStatisticReadRateAverage) {
        this.expectedStatisticReadRateAverage = expectedStatisticReadRateAverage;
    }

    public Set<FacilityGroupEntity> getGroups() {
        return groups;
    }

    public void setGroups(Set<FacilityGroupEntity> groups) {
        this.groups = groups;
    }

    public Set<RegionEntity> getRegion() {
        return region;
    }

    public void setRegion(Set<RegionEntity> region) {
        this.region = region;
    }

    public Set<SystemStatusDTO> getSystemStatusDTO() {
        return systemStatusDTO;
    }

    public void setSystemStatusDTO(Set<SystemStatusDTO> systemStatusDTO) {
        this.systemStatusDTO = systemStatusDTO;
    }

    public Set<SystemGroupStatusDTO> getSystemGroupStatusDTO() {
        return systemGroupStatusDTO;
    }

    public void setSystemGroupStatusDTO(Set<SystemGroupStatusDTO> systemGroupStatusDTO) {
        this.systemGroupStatusDTO = systemGroupStatusDTO;
    }

    @Override
    public String toString() {
        // The text leaves out the maps other than facilityState, the groups, the regions, the
        // system statuses and averageVolumePerHour. This keeps it short and avoids printing each
        // group's member list.
        return "FacilitySummaryDataObject [facilityId=" + facilityId + ", facilityName=" + facilityName
                + ", facilityLabel=" + facilityLabel + ", productType=" + productType + ", isActive=" + isActive
                + ", createdDate=" + createdDate + ", acquireTime=" + acquireTime + ", volume=" + volume
                + ", facilityState=" + facilityState + "]";
    }
}
