/*
 * Holds two lists of IdentityDTO entries, one for facility groups and one for countries. The
 * no-argument constructor leaves both null for code that fills them through the setters, and the
 * full constructor sets both at once; in either case the lists are stored as given rather than
 * copied.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;

import java.util.List;

public class AddFacilityDTO {
	private List<IdentityDTO> facilityGroups;
	private List<IdentityDTO> countries;

	public AddFacilityDTO() {
		super();
	}

	public AddFacilityDTO(List<IdentityDTO> facilityGroups, List<IdentityDTO> countries) {
		super();
		this.facilityGroups = facilityGroups;
		this.countries = countries;
	}

	public List<IdentityDTO> getFacilityGroups() {
		return facilityGroups;
	}

	public void setFacilityGroups(List<IdentityDTO> facilityGroups) {
		this.facilityGroups = facilityGroups;
	}

	public List<IdentityDTO> getCountries() {
		return countries;
	}

	public void setCountries(List<IdentityDTO> countries) {
		this.countries = countries;
	}

	@Override
	public String toString() {
		return "AddFacilityDTO ["
				+ "facilityGroups=" + facilityGroups 
				+ ", countries=" + countries + "]";
	}

}
