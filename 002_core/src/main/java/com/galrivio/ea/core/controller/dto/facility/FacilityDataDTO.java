/*
 * Carries one facility's editable data under Bean Validation: the name and id are required and
 * length-bounded, the label is only length-bounded, and the location is three IdentityDTO
 * references. The id is trimmed both in its setter and in the full constructor, so stored ids
 * never carry surrounding whitespace.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.web.context.annotation.RequestScope;

@RequestScope
public class FacilityDataDTO {
	private String id;
	@NotNull(message = "EMPTY_PRODUCT_NAME")
	@Size(min = 1, max = 64, message = "PRODUCT_NAME_SIZE")
	private String facilityName;
	/**
	 * Allows 1 to 36 characters; when binding goes through setFacilityId, the trimmed value is
	 * what gets checked.
	 */
	@NotNull(message = "EMPTY_PRODUCT_ID")
	@Size(min = 1, max = 36, message = "PRODUCT_ID_SIZE")
	private String facilityId;
	/**
	 * Optional: null passes, but more than 64 characters fails.
	 */
	@Size(max = 64, message = "PRODUCT_LABEL_SIZE")
	private String facilityLabel;
	private Set<IdentityDTO> facilityGroups;
	private IdentityDTO country;
	private IdentityDTO state;	
	private IdentityDTO city;
	private Boolean isActive;
	private String url;
	/**
	 * A primitive int, so an absent value reads as 0 rather than null.
	 */
	private int pollingFrequency;
	private String productType;
	
	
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
	public String getFacilityId() {
		return facilityId;
	}
	/**
	 * Trims surrounding whitespace, e.g. ' F-01 ' is stored as 'F-01'; a null argument throws
	 * NullPointerException.
	 */
	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId.trim();
	}
	public String getFacilityLabel() {
		return facilityLabel;
	}
	public void setFacilityLabel(String facilityLabel) {
		this.facilityLabel = facilityLabel;
	}
	public Set<IdentityDTO> getFacilityGroups() {
		return facilityGroups;
	}
	public void setFacilityGroups(Set<IdentityDTO> facilityGroups) {
		this.facilityGroups = facilityGroups;
	}
	public IdentityDTO getCountry() {
		return country;
	}
	public void setCountry(IdentityDTO country) {
		this.country = country;
	}
	
	public IdentityDTO getState() {
		return state;
	}
	public void setState(IdentityDTO state) {
		this.state = state;
	}
	public IdentityDTO getCity() {
		return city;
	}
	public void setCity(IdentityDTO city) {
		this.city = city;
	}
	public Boolean getIsActive() {
		return isActive;
	}
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
		
	public int getPollingFrequency() {
		return pollingFrequency;
	}
	public void setPollingFrequency(int pollingFrequency) {
		this.pollingFrequency = pollingFrequency;
	}
	
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public FacilityDataDTO() {
		super();
	}
	
	/**
	 * id and url stay null here; facilityId must be non-null because it is trimmed.
	 */
	public FacilityDataDTO(String facilityName, String facilityId, String facilityLabel,
			Set<IdentityDTO> facilityGroups, IdentityDTO country,IdentityDTO state,  IdentityDTO city,
			Boolean isActive,int pollingFrequency, String productType) {
		super();
		this.facilityName = facilityName;
		this.facilityId = facilityId.trim();
		this.facilityLabel = facilityLabel;
		this.facilityGroups = facilityGroups;
		this.country = country;
		this.state = state;
		this.city = city;
		this.isActive = isActive;
		this.pollingFrequency = pollingFrequency;
		this.productType = productType;
	}
}
