/*
 * A mutable holder for facility-level summary values: error and warning flags, a total volume and
 * its hourly average, a set of condition strings, and five string-keyed maps holding string sets,
 * long counts and float read-rate averages. Every field is a wrapper or collection type with no
 * default, so it stays null until its setter runs. Setters store the given reference as is, so the
 * caller and this object share the same collection. toString prints the first seven fields but
 * leaves out the valid-object counts and both read-rate maps.
 */
package com.galrivio.ea.core.facility.summary.dto;

import java.util.Map;
import java.util.Set;

public class FacilityCommonDataObject {

	/**
	 * Boolean rather than boolean, so null means the flag was never set, and unboxing it in a
	 * condition throws.
	 */
	private Boolean isError;
	
	private Boolean isWarning;
	
	private Long volume;
	
	private Double avgVolumePerHour;
		
	/**
	 * Only a set, so a condition added twice is kept once.
	 */
	private Set<String> commonConditons;

	private Map<String, Set<String>> statisticsMap;
	
	private Map<String, Long> conditionCountMap;
	
	private Map<String, Long> validObjectCountMap;
	
	/**
	 * These two maps are not part of toString, so their contents do not show in logged output.
	 */
	private Map<String, Float> statisticReadRateAverage;
	
	private Map<String, Float> statisticExpectedReadRateAverage;
	

	public Boolean getIsError() {
		return isError;
	}

	public void setIsError(Boolean isError) {
		this.isError = isError;
	}

	public Boolean getIsWarning() {
		return isWarning;
	}

	public void setIsWarning(Boolean isWarning) {
		this.isWarning = isWarning;
	}

	public Long getVolume() {
		return volume;
	}

	public void setVolume(Long volume) {
		this.volume = volume;
	}

	public Double getAvgVolumePerHour() {
		return avgVolumePerHour;
	}

	public void setAvgVolumePerHour(Double avgVolumePerHour) {
		this.avgVolumePerHour = avgVolumePerHour;
	}

	public Set<String> getCommonConditons() {
		return commonConditons;
	}

	public void setCommonConditons(Set<String> commonConditons) {
		this.commonConditons = commonConditons;
	}

	public Map<String, Set<String>> getStatisticsMap() {
		return statisticsMap;
	}

	public void setStatisticsMap(Map<String, Set<String>> statisticsMap) {
		this.statisticsMap = statisticsMap;
	}
	
	

	public Map<String, Long> getConditionCountMap() {
		return conditionCountMap;
	}

	public void setConditionCountMap(Map<String, Long> conditionCountMap) {
		this.conditionCountMap = conditionCountMap;
	}
	
	

	public Map<String, Long> getValidObjectCountMap() {
		return validObjectCountMap;
	}

	public void setValidObjectCountMap(Map<String, Long> validObjectCountMap) {
		this.validObjectCountMap = validObjectCountMap;
	}

	public Map<String, Float> getStatisticReadRateAverage() {
		return statisticReadRateAverage;
	}

	public void setStatisticReadRateAverage(Map<String, Float> statisticReadRateAverage) {
		this.statisticReadRateAverage = statisticReadRateAverage;
	}

	public Map<String, Float> getStatisticExpectedReadRateAverage() {
		return statisticExpectedReadRateAverage;
	}

	public void setStatisticExpectedReadRateAverage(Map<String, Float> statisticExpectedReadRateAverage) {
		this.statisticExpectedReadRateAverage = statisticExpectedReadRateAverage;
	}

	@Override
	public String toString() {
		return "FacilityCommonDataObject [isError=" + isError + ", isWarning=" + isWarning + ", volume=" + volume
				+ ", avgVolumePerHour=" + avgVolumePerHour + ", commonConditons=" + commonConditons
				+ ", statisticsMap=" + statisticsMap + ", conditionCountMap=" + conditionCountMap + "]";
	}
	
}
