/*
 * Pairs two string-keyed maps for chart output, one mapping each key to a list of ReadCountDTO
 * entries and one mapping each key to a set of strings. Only the default constructor exists, so
 * both maps stay null until their setters are called.
 */
package com.galrivio.ea.core.controller.dto.facility;

import com.galrivio.as.models.enterprise.v1.ReadCountDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FacilityChartDataObject {
	
	private Map<String, List<ReadCountDTO>> requiredData;
	private Map<String, Set<String>> conditionStateData;
	public Map<String, List<ReadCountDTO>> getRequiredData() {
		return requiredData;
	}
	public void setRequiredData(Map<String, List<ReadCountDTO>> requiredData) {
		this.requiredData = requiredData;
	}
	public Map<String, Set<String>> getConditionStateData() {
		return conditionStateData;
	}
	public void setConditionStateData(Map<String, Set<String>> conditionStateData) {
		this.conditionStateData = conditionStateData;
	}
}
