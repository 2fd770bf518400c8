/*
 * Names one system group by id and name and holds the set of identities in it;
 * EnterpriseIdentityDTO keeps a set of these.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.Set;

public class SystemGroupIdentityDTO {

	/**
	 * Parameters come in the order identities, name, id, the reverse of the fields. Name and id
	 * are both strings, so swapping them compiles and stores them in the wrong fields.
	 */
	public SystemGroupIdentityDTO(Set<IdentityDTO> systemIdentities, String systemGroupName, String systemGroupId) {
		super();
		this.systemGroupId = systemGroupId;
		this.systemGroupName = systemGroupName;
		this.systemIdentities = systemIdentities;
	}

	private String systemGroupId;
	private String systemGroupName;
	private Set<IdentityDTO> systemIdentities;

	public String getSystemGroupId() {
		return systemGroupId;
	}

	public void setSystemGroupId(String systemGroupId) {
		this.systemGroupId = systemGroupId;
	}

	public String getSystemGroupName() {
		return systemGroupName;
	}

	public void setSystemGroupName(String systemGroupName) {
		this.systemGroupName = systemGroupName;
	}

	public Set<IdentityDTO> getSystemIdentities() {
		return systemIdentities;
	}

	public void setSystemIdentities(Set<IdentityDTO> systemIdentities) {
		this.systemIdentities = systemIdentities;
	}
}
