/*
 * Product-level summary that extends FacilitySummaryDataObject with a callback URL, a DataNode of
 * data and statistics, a LocationDto and a list of facility group names. The no-argument
 * constructor leaves all four of its own fields null. The four-argument constructor sets only
 * these fields and leaves every inherited field at its default. toString prints only the four
 * fields declared here and none of the inherited ones.
 */
package com.galrivio.ea.core.facility.summary.dto;

import com.galrivio.ap.services.mqttclient.dto.DataNode;
import com.galrivio.ap.services.mqttclient.dto.LocationDto;

import java.util.List;

/**
 * Description : this class contains product level summary data.
 *
 */
public class ProductSummaryData extends FacilitySummaryDataObject{
	
	private String callBackUrl;
	
	private DataNode dataAndStat;
	
	private LocationDto locationInfo;

	/**
	 * A List, so group names keep their order and may repeat.
	 */
	private List<String> facilityGroupName;
	
	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public DataNode getDataAndStat() {
		return dataAndStat;
	}

	public void setDataAndStat(DataNode dataAndStat) {
		this.dataAndStat = dataAndStat;
	}

	public LocationDto getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationDto locationInfo) {
		this.locationInfo = locationInfo;
	}

	public List<String> getFacilityGroupName() {
		return facilityGroupName;
	}

	public void setFacilityGroupName(List<String> facilityGroupName) {
		this.facilityGroupName = facilityGroupName;
	}

	public ProductSummaryData() {
	}
	
	/**
	 * The list and objects passed in are stored by reference, not copied.
	 */
	public ProductSummaryData(String callBackUrl, DataNode dataAndStat, LocationDto locationInfo,
			List<String> facilityGroupName) {
		super();
		this.callBackUrl = callBackUrl;
		this.dataAndStat = dataAndStat;
		this.locationInfo = locationInfo;
		this.facilityGroupName = facilityGroupName;
	}

	/**
	 * Inherited fields are not printed here.
	 */
	@Override
	public String toString() {
		return "ProductSummaryData [callBackUrl=" + callBackUrl + ", dataAndStat=" + dataAndStat + ", locationInfo="
				+ locationInfo + ", facilityGroupName=" + facilityGroupName + "]";
	}

}
