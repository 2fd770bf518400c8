/*
 * Carries the editable details of one facility as plain mutable fields, each with a getter and
 * setter. Nothing is validated or copied, so lists and sets handed in stay shared with the caller.
 * The full constructor fills nine fields and leaves pollingFrequency, url and productType to their
 * setters.
 */
package com.galrivio.ea.core.service.objects;

import java.util.List;
import java.util.Set;

public class EditFacilityObject {
	
	private String id;
	private String facilityName;
	private String facilityId;
	private String facilityLabel; 
	/**
	 * Boxed, so it can be null when never set, unlike pollingFrequency.
	 */
	private Boolean isActive;
	/**
	 * Primitive, so it reads 0 until setPollingFrequency is called, even after the full
	 * constructor has run.
	 */
	private int pollingFrequency;
	private List<EditListDataObject> state;
	private List<EditListDataObject> city;
	private List<EditListDataObject> country;
	/**
	 * Capitalised field; code outside reaches it only through getFacilityGroups and
	 * setFacilityGroups.
	 */
	private Set<EditListDataObject> FacilityGroups;
	private String url;
	private String productType;
	
	/**
	 * Leaves every field at its default, null for references and 0 for pollingFrequency, ready to
	 * be filled through setters.
	 */
	public EditFacilityObject()
	{

	}

	
	/**
	 * Arguments are stored as given, with no null or empty checks.
	 */
	public EditFacilityObject(String id, String facilityName, String facilityId, String facilityLabel, Boolean isActive,
			List<EditListDataObject> state, List<EditListDataObject> city, List<EditListDataObject> country,
			Set<EditListDataObject> facilityGroups) {
		super();
		this.id = id;
		this.facilityName = facilityName;
		this.facilityId = facilityId;
		this.facilityLabel = facilityLabel;
		this.isActive = isActive;
		this.state = state;
		this.city = city;
		this.country = country;
		// The field is capitalised and the parameter is not, so this assigns the field without
		// needing this.
		FacilityGroups = facilityGroups;
	}


	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}


	/**
	 * @return the facilityName
	 */
	public String getFacilityName() {
		return facilityName;
	}
	
	/**
	 * @param facilityName the facilityName to set
	 */
	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
	
	/**
	 * @return the facilityId
	 */
	public String getFacilityId() {
		return facilityId;
	}
	/**
	 * @param facilityId the facilityId to set
	 */
	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}
	/**
	 * @return the facilityLabel
	 */
	public String getFacilityLabel() {
		return facilityLabel;
	}
	/**
	 * @param facilityLabel the facilityLabel to set
	 */
	public void setFacilityLabel(String facilityLabel) {
		this.facilityLabel = facilityLabel;
	}
	/**
	 * @return the isActive
	 */
	public Boolean getIsActive() {
		return isActive;
	}
	/**
	 * @param isActive the isActive to set
	 */
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	/**
	 * @return the pollingFrequency
	 */
	public int getPollingFrequency() {
		return pollingFrequency;
	}
	/**
	 * @param pollingFrequency the pollingFrequency to set
	 */
	public void setPollingFrequency(int pollingFrequency) {
		this.pollingFrequency = pollingFrequency;
	}

	
	public List<EditListDataObject> getCity() {
		return city;
	}


	public void setCity(List<EditListDataObject> city) {
		this.city = city;
	}


	public List<EditListDataObject> getState() {
		return state;
	}


	public void setState(List<EditListDataObject> state) {
		this.state = state;
	}


	public List<EditListDataObject> getCountry() {
		return country;
	}


	public void setCountry(List<EditListDataObject> country) {
		this.country = country;
	}


	/**
	 * Returns the stored set itself, so changes a caller makes to it show up in this object.
	 */
	public Set<EditListDataObject> getFacilityGroups() {
		return FacilityGroups;
	}

	public void setFacilityGroups(Set<EditListDataObject> facilityGroups) {
		FacilityGroups = facilityGroups;
	}

	
	public String getUrl() {
		return url;
	}



	public void setUrl(String url) {
		this.url = url;
	}

	

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	@Override
	public String toString() {
		// Leaves out pollingFrequency, url and productType, so those never appear in this text.
		return "EditFacilityObject [id=" + id + ", facilityName=" + facilityName + ", facilityId=" + facilityId
				+ ", facilityLabel=" + facilityLabel + ", isActive=" + isActive + ", state="
				+ state + ", city=" + city + ", country=" + country
				+ ", FacilityGroups=" + FacilityGroups + "]";
	}
	
	
	
	


    

}
