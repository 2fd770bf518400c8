/*
 * Bundles the search types offered to a client with a week-start setting and a response-time
 * value. The class declares no constructor, so it is created empty and filled through setters.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

public class SearchOptionsDTO {

    private List<SearchTypeDTO> searchTypes;
    private String weekStartsOn;
    /**
     * This is a Long wrapper, so it stays null until it is set.
     */
    private Long searchResponseTime;
    
    
    public String getWeekStartsOn() {
        return weekStartsOn;
    }

    public void setWeekStartsOn(String weekStartsOn) {
        this.weekStartsOn = weekStartsOn;
    }

    public List<SearchTypeDTO> getSearchTypes() {
        return searchTypes;
    }

    public void setSearchTypes(List<SearchTypeDTO> searchTypes) {
        this.searchTypes = searchTypes;
    }

    public Long getSearchResponseTime() {
        return searchResponseTime;
    }

    public void setSearchResponseTime(Long searchResponseTime) {
        this.searchResponseTime = searchResponseTime;
    }
    
}
