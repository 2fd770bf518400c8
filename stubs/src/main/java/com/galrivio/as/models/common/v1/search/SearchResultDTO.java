// Stands in for the maker's shared models (com.galrivio.as.models): one page of a facility's
// search result and the total number of hits.
package com.galrivio.as.models.common.v1.search;

import java.util.List;

import com.galrivio.as.models.common.v1.ActivityTableDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultDTO {

    private Long total;

    private List<ActivityTableDTO> results;

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<ActivityTableDTO> getResults() {
        return results;
    }

    public void setResults(List<ActivityTableDTO> results) {
        this.results = results;
    }
}
