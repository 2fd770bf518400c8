/*
 * Extends ResponseDTO with one facility id, a set of identities and a set of system groups, each
 * group carrying its own identity set. No constructor is declared, so instances start with all
 * three fields null until the setters run.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.Set;

public class EnterpriseIdentityDTO extends ResponseDTO {

	private String facilityId;

	private Set<IdentityDTO> systemIdentities;

	private Set<SystemGroupIdentityDTO> systemGroupIdentitySetDTO;

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public Set<IdentityDTO> getSystemIdentities() {
		return systemIdentities;
	}

	public void setSystemIdentities(Set<IdentityDTO> systemIdentities) {
		this.systemIdentities = systemIdentities;
	}

	public Set<SystemGroupIdentityDTO> getSystemGroupIdentitySetDTO() {
		return systemGroupIdentitySetDTO;
	}

	public void setSystemGroupIdentitySetDTO(Set<SystemGroupIdentityDTO> systemGroupIdentitySetDTO) {
		this.systemGroupIdentitySetDTO = systemGroupIdentitySetDTO;
	}
}
