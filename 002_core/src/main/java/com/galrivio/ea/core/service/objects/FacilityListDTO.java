/*
 * Holds one facility as listed: its name, label, description, city, state and country identities,
 * groups and active flag. These are mutable fields with getters and setters and no checks. Neither
 * constructor sets region, so it stays null until setRegion is called. The class keeps Object's
 * toString.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

import java.util.Set;

public class FacilityListDTO {
	private String id;
	private String facilityName;
	private String facilityLabel;
	/**
	 * Plain string here, while state and country are IdentityObject values.
	 */
	private String region;
	private String description;
	private String city;
	private IdentityObject state;
	private IdentityObject country;
	/**
	 * Capitalised field, reached from outside only through getFacilityGroups and
	 * setFacilityGroups.
	 */
	private Set<IdentityObject> FacilityGroups;
	/**
	 * Boxed, so it can be null, for example after the no-argument constructor.
	 */
	private Boolean isActive;
	
	public FacilityListDTO()
	{

	}

	/**
	 * Same as the nine-argument constructor without id, which stays null until setId is called.
	 */
	public FacilityListDTO(String facilityName, String facilityLabel, String description, String city,
			IdentityObject state, IdentityObject country, Set<IdentityObject> facilityGroups, Boolean isActive) {
		super();
		this.facilityName = facilityName;
		this.facilityLabel = facilityLabel;
		this.description = description;
		this.city = city;
		this.state = state;
		this.country = country;
		// Field and parameter differ in case, so no this is needed; the set is stored by
		// reference.
		FacilityGroups = facilityGroups;
		this.isActive = isActive;
	}
	
	

	/**
	 * Sets every field except region, taking the arguments in the same order as the eight-argument
	 * form but with id first.
	 */
	public FacilityListDTO(String id, String facilityName, String facilityLabel, String description, String city,
			IdentityObject state, IdentityObject country, Set<IdentityObject> facilityGroups, Boolean isActive) {
		super();
		this.id = id;
		this.facilityName = facilityName;
		this.facilityLabel = facilityLabel;
		this.description = description;
		this.city = city;
		this.state = state;
		this.country = country;
		FacilityGroups = facilityGroups;
		this.isActive = isActive;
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public IdentityObject getState() {
		return state;
	}

	public void setState(IdentityObject state) {
		this.state = state;
	}

	public IdentityObject getCountry() {
		return country;
	}

	public void setCountry(IdentityObject country) {
		this.country = country;
	}

	/**
	 * Returns the stored set itself, so changes a caller makes affect this object.
	 */
	public Set<IdentityObject> getFacilityGroups() {
		return FacilityGroups;
	}

	public void setFacilityGroups(Set<IdentityObject> facilityGroups) {
		FacilityGroups = facilityGroups;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}


}
