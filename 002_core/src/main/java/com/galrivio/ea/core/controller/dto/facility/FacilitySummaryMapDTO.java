/*
 * Summarises one deployment for the map view: names, label, per-key StatusDTO state, volume
 * figures, a list of StatisticsMapDTO entries, an active flag, coordinates, a view link and a
 * product type. Equality and hashing compare eleven of these fields by value, while ordering uses
 * only deploymentId, ignoring case, so sorted collections group entries by id alone.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FacilitySummaryMapDTO  implements Comparable<FacilitySummaryMapDTO>{
	private String deploymentId;
	private String facilityName;
	private String facilityLabel;
	/**
	 * The map is held by reference, so later changes to it show through here and change equals and
	 * hashCode results.
	 */
	private Map<String,StatusDTO> facilityState;
	private Long volume;
	/**
	 * Stored as given; nothing here derives it from volume.
	 */
	private Double averageVolumePerHour;
	private List<StatisticsMapDTO> statistics;
	private Boolean isActive;
	private Double latitude;
	private Double longitude;
	private String viewLink;
	private String productType;
	
	public String getDeploymentId() {
		return deploymentId;
	}
	public void setDeploymentId(String deploymentId) {
		this.deploymentId = deploymentId;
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
	public Boolean getIsActive() {
		return isActive;
	}
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	public List<StatisticsMapDTO> getStatistics() {
		return statistics;
	}
	public void setStatistics(List<StatisticsMapDTO> statistics) {
		this.statistics = statistics;
	}
	
	

	public String getViewLink() {
		return viewLink;
	}
	public void setViewLink(String viewLink) {
		this.viewLink = viewLink;
	}
	
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public FacilitySummaryMapDTO() {
		super();
	}
	
	/**
	 * Leaves viewLink and productType null; set them through their setters after construction.
	 */
	public FacilitySummaryMapDTO(String deploymentId, String facilityName,
			String facilityLabel, Map<String, StatusDTO> facilityState, Long volume,
			Double averageVolumePerHour, List<StatisticsMapDTO> statistics,
			Boolean isActive, Double latitude, Double longitude) {
		super();
		this.deploymentId = deploymentId;
		this.facilityName = facilityName;
		this.facilityLabel = facilityLabel;
		this.facilityState = facilityState;
		this.volume = volume;
		this.averageVolumePerHour = averageVolumePerHour;
		this.statistics = statistics;
		this.isActive = isActive;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public Map<String, StatusDTO> getFacilityState() {
		return facilityState;
	}
	public void setFacilityState(Map<String, StatusDTO> facilityState) {
		this.facilityState = facilityState;
	}
		
	/**
	 * viewLink and productType are not included in the text.
	 */
	@Override
	public String toString() {
		return "FacilitySummaryMapDTO ["
				+ "deploymentId=" + deploymentId
				+ ", facilityName=" + facilityName
				+ ", facilityLabel=" + facilityLabel
				+ ", facilityState=" + facilityState
				+ ", volume=" + volume
				+ ", averageVolumePerHour=" + averageVolumePerHour
				+ ", statistics=" + statistics
				+ ", isActive=" + isActive
				+ ", latitude=" + latitude
				+ ", longitude=" + longitude
				+ "]";
	}
	
	/**
	 * Covers the same eleven fields as equals, so equal objects get equal hash codes; productType
	 * is in neither, so changing it does not shift an entry's place in a hash set.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(averageVolumePerHour, deploymentId, facilityLabel, facilityName, facilityState, isActive,
				latitude, longitude, statistics, viewLink, volume);
	}
	/**
	 * Using getClass() rather than instanceof means a subclass instance never equals a plain
	 * FacilitySummaryMapDTO. Objects.equals treats two nulls as equal, so fields left unset on
	 * both sides match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FacilitySummaryMapDTO other = (FacilitySummaryMapDTO) obj;
		return Objects.equals(averageVolumePerHour, other.averageVolumePerHour)
				&& Objects.equals(deploymentId, other.deploymentId) && Objects.equals(facilityLabel, other.facilityLabel)
				&& Objects.equals(facilityName, other.facilityName) && Objects.equals(facilityState, other.facilityState)
				&& Objects.equals(isActive, other.isActive) && Objects.equals(latitude, other.latitude)
				&& Objects.equals(longitude, other.longitude) && Objects.equals(statistics, other.statistics)
				&& Objects.equals(viewLink, other.viewLink) && Objects.equals(volume, other.volume);
	}
	/**
	 * Case-insensitive comparison on deploymentId alone: 'Plant-A' and 'plant-a' compare as 0, and
	 * a null id on either side throws NullPointerException. No other field affects the order.
	 */
	@Override
	public int compareTo(FacilitySummaryMapDTO facilitySummaryObj) {
		return this.deploymentId.compareToIgnoreCase(facilitySummaryObj.getDeploymentId());
	}	
}
