/*
 * Top-level map payload: a set of FacilityMapDataDTO points, active and total facility counts, a
 * last-update string, string-keyed alert counts, string-keyed StatusDTO entries for overall
 * status, and a set of FacilityIdentityObject entries. The counts are boxed Integers, so an unset
 * count is null rather than 0, and every collection is held by reference.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.service.objects.FacilityIdentityObject;

import java.util.Map;
import java.util.Set;

public class FacilityMapDTO{
	private Set<FacilityMapDataDTO> facilityMapDataDTO;
	private Integer activeFacilityCount;
	private Integer totalFacilityCount;
	/**
	 * Kept as a ready-made string; nothing here parses or formats it.
	 */
	private String lastUpdate;
	/**
	 * Each key maps to a count; when unset the whole map is null, not empty.
	 */
	private Map<String,Integer> alerts;
	private Map<String,StatusDTO> overAllStatus;	
	private Set<FacilityIdentityObject> facilityMap;
	
	public Set<FacilityMapDataDTO> getFacilityMapDataDTO() {
		return facilityMapDataDTO;
	}

	public void setFacilityMapDataDTO(Set<FacilityMapDataDTO> facilityMapDataDTO) {
		this.facilityMapDataDTO = facilityMapDataDTO;
	}

	public Integer getActiveFacilityCount() {
		return activeFacilityCount;
	}

	public void setActiveFacilityCount(Integer activeFacilityCount) {
		this.activeFacilityCount = activeFacilityCount;
	}

	public Integer getTotalFacilityCount() {
		return totalFacilityCount;
	}

	public void setTotalFacilityCount(Integer totalFacilityCount) {
		this.totalFacilityCount = totalFacilityCount;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public Map<String, Integer> getAlerts() {
		return alerts;
	}

	public void setAlerts(Map<String,Integer> alerts) {
		this.alerts = alerts;
	}
	
	public Map<String, StatusDTO> getOverAllStatus() {
		return overAllStatus;
	}

	public void setOverAllStatus(Map<String, StatusDTO> overAllStatus) {
		this.overAllStatus = overAllStatus;
	}

	public Set<FacilityIdentityObject> getFacilityMap() {
		return facilityMap;
	}

	public void setFacilityMap(Set<FacilityIdentityObject> facilityMap) {
		this.facilityMap = facilityMap;
	}
	
	
	
	public FacilityMapDTO() {
		super();
	}

	/**
	 * Sets every field except facilityMap, which stays null until setFacilityMap is called.
	 */
	public FacilityMapDTO(Set<FacilityMapDataDTO> facilityMapDataDTO,
			Integer activeFacilityCount, Integer totalFacilityCount, String lastUpdate,
			Map<String, Integer> alerts, Map<String, StatusDTO> overAllStatus) {
		super();
		this.facilityMapDataDTO = facilityMapDataDTO;
		this.activeFacilityCount = activeFacilityCount;
		this.totalFacilityCount = totalFacilityCount;
		this.lastUpdate = lastUpdate;
		this.alerts = alerts;
		this.overAllStatus = overAllStatus;
	}

	
	/**
	 * facilityMap is left out of the text, so logged output does not show it.
	 */
	@Override
	public String toString() {
		return "FacilityMapDTO ["
				+ "facilityMapDataDTO=" + facilityMapDataDTO
				+ ", activeFacilityCount=" + activeFacilityCount
				+ ", totalFacilityCount=" + totalFacilityCount
				+ ", lastUpdate=" + lastUpdate
				+ ", alerts=" + alerts 
				+ ", overAllStatus=" + overAllStatus + "]";
	}	
	

}
