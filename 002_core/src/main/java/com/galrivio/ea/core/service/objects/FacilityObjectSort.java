/*
 * Orders facilities by getCreatedDate through that value's compareTo; a null date on the first
 * argument throws.
 */
package com.galrivio.ea.core.service.objects;

import java.util.Comparator;

public class FacilityObjectSort implements Comparator<FacilityObject> {

	@Override
	public int compare(FacilityObject facilityObject1, FacilityObject facilityObject2) {
		return facilityObject1.getCreatedDate().compareTo(facilityObject2.getCreatedDate());
	}

}
