/*
 * Extends ResponseDTO with an ordered list of IdentityListDTO entries, which may repeat, and the
 * empty constructor leaves that list null.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.List;

public class IdentityGroupDTO extends ResponseDTO {
	private List<IdentityListDTO> identities;

	public List<IdentityListDTO> getIdentities() {
		return identities;
	}

	public void setIdentities(List<IdentityListDTO> identities) {
		this.identities = identities;
	}

	public IdentityGroupDTO() {
		super();
	}

	public IdentityGroupDTO(List<IdentityListDTO> identities) {
		super();
		this.identities = identities;
	}

}
