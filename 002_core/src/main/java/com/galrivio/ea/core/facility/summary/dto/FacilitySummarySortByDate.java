/*
 * Orders FacilitySummaryDataObject instances by ascending created date, using the date's own
 * compareTo.
 */
package com.galrivio.ea.core.facility.summary.dto;

import java.util.Comparator;

public class FacilitySummarySortByDate implements Comparator<FacilitySummaryDataObject>{
	@Override
	public int compare(FacilitySummaryDataObject obj1, FacilitySummaryDataObject obj2) {
		// A null first object, or a null created date on it, throws NullPointerException.
		return obj1.getCreatedDate().compareTo(obj2.getCreatedDate());
	} 
}
