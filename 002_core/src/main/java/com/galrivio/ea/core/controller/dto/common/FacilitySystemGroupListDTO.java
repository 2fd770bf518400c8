/*
 * Wraps one list of FacilitySystemGroupDTO entries behind a getter and setter; with no constructor
 * declared, the list starts null.
 */
package com.galrivio.ea.core.controller.dto.common;

import java.util.List;

public class FacilitySystemGroupListDTO {

	private List<FacilitySystemGroupDTO> facilityIdSysGrpList;

	public List<FacilitySystemGroupDTO> getFacilityIdSysGrpList() {
		return facilityIdSysGrpList;
	}

	public void setFacilityIdSysGrpList(List<FacilitySystemGroupDTO> facilityIdSysGrpList) {
		this.facilityIdSysGrpList = facilityIdSysGrpList;
	}
}
