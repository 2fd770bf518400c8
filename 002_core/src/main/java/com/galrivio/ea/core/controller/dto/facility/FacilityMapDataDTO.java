/*
 * Describes one map point: a set of FacilitySummaryMapDTO entries, a facility count, string-keyed
 * StatusDTO health entries, the ids of the facilities at that point, and a latitude and longitude
 * pair. In a hash-based set, duplicate summaries are judged by FacilitySummaryMapDTO's equals and
 * hashCode; in a sorted set, by its compareTo on deploymentId alone.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.Map;
import java.util.Set;

public class FacilityMapDataDTO{
	private Set<FacilitySummaryMapDTO> facilitySummaryMapDTO;	
	/**
	 * Stored separately and not derived from facilityIdSet or the summary set; nothing in this
	 * class keeps the three consistent.
	 */
	private Integer facilityCount;
	private Map<String,StatusDTO> healthStatus;
	private Set<String> facilityIdSet;
	/**
	 * Boxed Doubles, so a point without coordinates holds null instead of 0.0.
	 */
	private Double latitude;
	private Double longitude;
	
	public Set<FacilitySummaryMapDTO> getFacilitySummaryMapDTO() {
		return facilitySummaryMapDTO;
	}
	public void setFacilitySummaryMapDTO(
			Set<FacilitySummaryMapDTO> facilitySummaryMapDTO) {
		this.facilitySummaryMapDTO = facilitySummaryMapDTO;
	}
	public Integer getFacilityCount() {
		return facilityCount;
	}
	public void setFacilityCount(Integer facilityCount) {
		this.facilityCount = facilityCount;
	}
	
	public Map<String, StatusDTO> getHealthStatus() {
		return healthStatus;
	}
	public void setHealthStatus(Map<String, StatusDTO> healthStatus) {
		this.healthStatus = healthStatus;
	}
	
	
	public Set<String> getFacilityIdSet() {
		return facilityIdSet;
	}
	public void setFacilityIdSet(Set<String> facilityIdSet) {
		this.facilityIdSet = facilityIdSet;
	}
	
	
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public FacilityMapDataDTO() {
		super();
	}
	@Override
	public String toString() {
		return "FacilityMapDataDTO [facilitySummaryMapDTO=" + facilitySummaryMapDTO + ", facilityCount="
				+ facilityCount + ", healthStatus=" + healthStatus + ", facilityIdSet=" + facilityIdSet + ", latitude="
				+ latitude + ", longitude=" + longitude + "]";
	}
	/**
	 * Arguments follow the field order, with latitude before longitude.
	 */
	public FacilityMapDataDTO(Set<FacilitySummaryMapDTO> facilitySummaryMapDTO, Integer facilityCount,
			Map<String, StatusDTO> healthStatus, Set<String> facilityIdSet, Double latitude, Double longitude) {
		super();
		this.facilitySummaryMapDTO = facilitySummaryMapDTO;
		this.facilityCount = facilityCount;
		this.healthStatus = healthStatus;
		this.facilityIdSet = facilityIdSet;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	
	
	
	

}
