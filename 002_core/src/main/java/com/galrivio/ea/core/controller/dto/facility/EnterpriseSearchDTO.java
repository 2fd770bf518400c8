package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

/**
 * Search request with criteria, selected facility ids, per-facility queries and product group ids.
 * Nothing here sets defaults or checks input, so every field may be null.
 */
public class EnterpriseSearchDTO {
	// Search query criteria
	private SearchQueryDTO searchObj;
	// Selected facility ids
	private List<String> facility;	
	// Facility search queries
	private List<FacilitySearchQueryDTO> facilityQuery;
	
	/**
	 * @return the searchObj
	 */
	public SearchQueryDTO getSearchObj() {
		return searchObj;
	}
	/**
	 * @param searchObj the searchObj to set
	 */
	public void setSearchObj(SearchQueryDTO searchObj) {
		this.searchObj = searchObj;
	}
	
	

	/**
	 * @return the facility
	 */
	public List<String> getFacility() {
		return facility;
	}
	/**
	 * @param facility the facility to set
	 */
	public void setFacility(List<String> facility) {
		this.facility = facility;
	}
	/**
	 * @return the facilityQuery
	 */
	public List<FacilitySearchQueryDTO> getFacilityQuery() {
		return facilityQuery;
	}
	/**
	 * @param facilityQuery the facilityQuery to set
	 */
	public void setFacilityQuery(List<FacilitySearchQueryDTO> facilityQuery) {
		this.facilityQuery = facilityQuery;
	}
	
	/**
	 * @return the selectedProductGroups
	 */
	public List<Integer> getSelectedProductGroups() {
		return selectedProductGroups;
	}
	/**
	 * @param selectedProductGroups the selectedProductGroups to set
	 */
	public void setSelectedProductGroups(List<Integer> selectedProductGroups) {
		this.selectedProductGroups = selectedProductGroups;
	}

	/**
	 * Declared below its accessors but still included in toString. Stays null unless set.
	 */
	private List<Integer> selectedProductGroups;

	@Override
	public String toString() {
		return "EnterpriseSearchDTO [searchObj=" + searchObj + ", facility=" + facility + ", facilityQuery="
				+ facilityQuery + ", selectedProductGroups=" + selectedProductGroups + "]";
	}

	
}
