/*
 * Holds a facility group: its id, its name and the set of facility identities in it, as mutable
 * fields with getters and setters.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.ap.services.geolocation.object.IdentityObject;

import java.util.Set;

public class FacilityGroupObject {
	private String groupId;
	private String facilityGroupName;
	private Set<IdentityObject> facilities;

	public FacilityGroupObject(String groupId, String facilityGroupName, Set<IdentityObject> facilities) {
		super();
		this.groupId = groupId;
		this.facilityGroupName = facilityGroupName;
		this.facilities = facilities;
	}

	/**
	 * Leaves groupId null until setGroupId is called.
	 */
	public FacilityGroupObject(String facilityGroupName, Set<IdentityObject> facilities) {
		super();
		this.facilityGroupName = facilityGroupName;
		this.facilities = facilities;
	}

	public FacilityGroupObject() {
		super();
	}

	public String getFacilityGroupName() {
		return facilityGroupName;
	}

	public void setFacilityGroupName(String facilityGroupName) {
		this.facilityGroupName = facilityGroupName;
	}

	public Set<IdentityObject> getFacilities() {
		return facilities;
	}

	/**
	 * Stores the given set itself, without copying, so later changes by the caller are seen here.
	 */
	public void setFacilities(Set<IdentityObject> facilities) {
		this.facilities = facilities;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public String toString() {
		// The text opens with the AddFacilityGroupDataDTO label rather than this class's name.
		return "AddFacilityGroupDataDTO [groupId=" + groupId + ", facilityGroupName=" + facilityGroupName
				+ ", facilities=" + facilities + "]";
	}

}
