/*
 * Extends ResponseDTO with a set of IdentityDTO entries, so it holds no duplicate entries. The
 * empty constructor leaves the set null, and toString prints only that set.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.Set;

public class IdentitySetDTO extends ResponseDTO {

	private Set<IdentityDTO> identities;

	public IdentitySetDTO() {
		super();
	}

	public IdentitySetDTO(Set<IdentityDTO> identities) {
		super();
		this.identities = identities;
	}

	public Set<IdentityDTO> getIdentities() {
		return identities;
	}

	public void setIdentities(Set<IdentityDTO> identities) {
		this.identities = identities;
	}

	@Override
	public String toString() {
		return "IdentitySetDTO [identities=" + identities + "]";
	}

}
