/*
 * Holds a group's name and id together with a list of EditListDataObject entries for that group.
 * The full constructor takes the name before the id; both are strings, so swapped arguments still
 * compile and would be stored in the wrong fields.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.ea.core.service.objects.EditListDataObject;

import java.util.List;

public class FacilityGroupEditDataDTO {
	private String groupName;
	private String id;
	private List<EditListDataObject> facilityList;
		
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<EditListDataObject> getFacilityList() {
		return facilityList;
	}

	public void setFacilityList(List<EditListDataObject> facilityList) {
		this.facilityList = facilityList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FacilityGroupEditDataDTO() {
		super();
	}

	public FacilityGroupEditDataDTO(String groupName,String id, List<EditListDataObject> facilityList) {
		super();
		this.groupName = groupName;
		this.id=id;
		this.facilityList = facilityList;
	}

	@Override
	public String toString() {
		return "FacilityGroupEditDataDTO [groupName=" + groupName + ", id=" + id + ", facilityList=" + facilityList
				+ "]";
	}

	
	
	
	

}
