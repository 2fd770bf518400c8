/*
 * Carries the row ids to report on, whether to include an image, and the report type; addImage is
 * a Boolean, so an absent value is null rather than false.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

public class OvermaxReportRequestDTO {

	private List<Long> rowIds;
	private Boolean addImage;
	private String reportType;
	
	public List<Long> getRowIds() {
		return rowIds;
	}
	public void setRowIds(List<Long> rowIds) {
		this.rowIds = rowIds;
	}
	public Boolean getAddImage() {
		return addImage;
	}
	public void setAddImage(Boolean addImage) {
		this.addImage = addImage;
	}
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	
}
