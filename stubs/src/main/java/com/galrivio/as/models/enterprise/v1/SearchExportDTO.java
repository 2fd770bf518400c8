// Stands in for the maker's shared models (com.galrivio.as.models): an export request sent to a
// facility: the export options and the query.
package com.galrivio.as.models.enterprise.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SearchExportDTO {

    private Object options;

    private SearchQueryDTO query;

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public SearchQueryDTO getQuery() {
        return query;
    }

    public void setQuery(SearchQueryDTO query) {
        this.query = query;
    }
}
