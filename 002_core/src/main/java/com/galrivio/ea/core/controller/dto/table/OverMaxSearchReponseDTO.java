/*
 * Bundles a search's total match count with the returned result rows and a list of per-facility
 * status entries, as plain unvalidated properties. totalCount is a primitive long that defaults to
 * 0 and is set apart from searchResults, so it need not equal that list's size. Both lists stay
 * null until set.
 */
package com.galrivio.ea.core.controller.dto.table;

import com.galrivio.ea.core.controller.dto.common.SearchDataDBDTO;
import com.galrivio.ea.core.service.objects.FacilityStatus;

import java.util.List;

/**
 * <p>
 * This class holds the data about search response
 * </p>
 *
 */
public class OverMaxSearchReponseDTO {

    private long totalCount;
    private List<SearchDataDBDTO> searchResults;
    private List<FacilityStatus> facilitiesError;

    public long getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<SearchDataDBDTO> getSearchResults() {
        return this.searchResults;
    }

    public void setSearchResults(List<SearchDataDBDTO> searchResults) {
        this.searchResults = searchResults;
    }

    public List<FacilityStatus> getFacilitiesError() {
        return this.facilitiesError;
    }

    public void setFacilitiesError(List<FacilityStatus> facilitiesError) {
        this.facilitiesError = facilitiesError;
    }
}
