package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

/**
 * Export request pairing search criteria with the chosen facility ids. Neither field is checked
 * here, so either may arrive null.
 */
public class DownloadRequestDTO {
	// Search Query Criteria for Export	
	private SearchExportDTO searchObj;
	// To list the selected facility id's to be exported
	private List<String> facility;
	/**
	 * @return the searchObj
	 */
	public SearchExportDTO getSearchObj() {
		return searchObj;
	}
	/**
	 * @param searchObj the searchObj to set
	 */
	public void setSearchObj(SearchExportDTO searchObj) {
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
	 * Leaves both fields null, so readers must check before use.
	 */
	public DownloadRequestDTO() {
	}
	public DownloadRequestDTO(SearchExportDTO searchObj, List<String> facility) {
		super();
		
		this.searchObj = searchObj;
		this.facility = facility;
	}
	@Override
	public String toString() {
		return "DownloadRequestDTO [searchObj=" + searchObj + ", facility=" + facility + "]";
	}
	
		
	
}
