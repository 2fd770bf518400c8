/*
 * Pairs a facility's name and URL with a status string, all three mutable with no checks.
 */
package com.galrivio.ea.core.service.objects;

public class FacilityStatus {
	private String facilityName;
	private String facilityUrl;
	private String status;
	
/**
 * Leaves all three fields null, to be filled through setters.
 */
public FacilityStatus() {
	
}

/**
 * Takes name, URL and status in that order.
 */
public FacilityStatus(String facilityName, String facilityUrl, String status) {
	super();
	this.facilityName = facilityName;
	this.facilityUrl = facilityUrl;
	this.status = status;
}

public String getFacilityName() {
	return facilityName;
}
public void setFacilityName(String facilityName) {
	this.facilityName = facilityName;
}
public String getFacilityUrl() {
	return facilityUrl;
}
public void setFacilityUrl(String facilityUrl) {
	this.facilityUrl = facilityUrl;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}

}
