/*
 * Carries a facility group's id, its name and its member facilities as a set of IdentityDTO
 * entries, with Bean Validation requiring a name of 1 to 64 characters and at least one member.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.web.context.annotation.RequestScope;

@RequestScope
public class FacilityGroupDataDTO {
	private String id;
	
	@NotNull( message ="EMPTY_PRODUCT_GROUP_NAME")
	@Size(min = 1, max = 64,message ="PRODUCT_GROUP_NAME_INVALID_LENGTH")
	private String facilityGroupName;
	
	@NotNull
	@Size(min = 1, message ="EMPTY_PRODUCT_LIST")
	private Set<IdentityDTO> facilities;

	public String getFacilityGroupName() {
		return facilityGroupName;
	}

	/**
	 * Trims the name, so ' North ' is stored as 'North'; null throws NullPointerException. The
	 * full constructor stores the name untrimmed.
	 */
	public void setFacilityGroupName(String facilityGroupName) {
		this.facilityGroupName = facilityGroupName.trim();
	}

	public Set<IdentityDTO> getFacilities() {
		return facilities;
	}

	public void setFacilities(Set<IdentityDTO> facilities) {
		this.facilities = facilities;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FacilityGroupDataDTO(String id, String facilityGroupName, Set<IdentityDTO> facilities) {
		super();
		this.id = id;
		this.facilityGroupName = facilityGroupName;
		this.facilities = facilities;
	}

	@Override
	public String toString() {
		return "AddFacilityGroupDataDTO ["
				+ "Id=" + id + ", facilityGroupName=" + facilityGroupName + ", facilities=" + facilities + "]";
	}

	public FacilityGroupDataDTO() {
		super();
	}

}
