/*
 * Carries the result of one chart request: two status strings, series grouped under string keys, a
 * set of region identities, a country string and a metadata object. Fields are set by the
 * six-argument constructor or by setters, and toString joins them all into one line.
 */
package com.galrivio.ea.core.controller.dto.chart;

import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.service.objects.ChartMetaDataObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartDataDTO {

	private String dailyStatus;

	private String weeklyStatus;

	/**
	 * Each key maps to its own list of series, so one response can hold several named groups.
	 * Nothing here checks for a null map or empty lists.
	 */
	private Map<String, List<ChartSeriesDataDTO>> chartData;
	private Set<IdentityDTO> region;

	private String  country;
	
	private ChartMetaDataObject metaData;
	
	public ChartDataDTO() {
		
	}

	public ChartDataDTO(String dailyStatus, String weeklyStatus, Map<String, List<ChartSeriesDataDTO>> chartData,Set<IdentityDTO> region,	 String  country,ChartMetaDataObject metaData) {
		super();
		this.dailyStatus = dailyStatus;
		this.weeklyStatus = weeklyStatus;
		this.chartData = chartData;
		this.region = region;
		this.country = country;
		this.metaData=metaData;
		
	}

	public String getDailyStatus() {
		return dailyStatus;
	}

	public Set<IdentityDTO> getRegion() {
		return region;
	}

	public void setRegion(Set<IdentityDTO> region) {
		this.region = region;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public ChartMetaDataObject getMetaData() {
		return metaData;
	}

	public void setMetaData(ChartMetaDataObject metaData) {
		this.metaData = metaData;
	}

	public void setDailyStatus(String dailyStatus) {
		this.dailyStatus = dailyStatus;
	}

	public String getWeeklyStatus() {
		return weeklyStatus;
	}

	public void setWeeklyStatus(String weeklyStatus) {
		this.weeklyStatus = weeklyStatus;
	}

	public Map<String, List<ChartSeriesDataDTO>> getChartData() {
		return chartData;
	}

	public void setChartData(Map<String, List<ChartSeriesDataDTO>> chartData) {
		this.chartData = chartData;
	}

	@Override
	public String toString() {
		// Relies on each field's own toString, so nested maps, sets and the metadata object print
		// in whatever form those types give, and a null field prints as null.
		return "ChartDataDTO [dailyStatus=" + dailyStatus + ", weeklyStatus=" + weeklyStatus + ", chartData="
				+ chartData + ", region=" + region + ", country=" + country + ", metaData=" + metaData + "]";
	}

	
	
}
