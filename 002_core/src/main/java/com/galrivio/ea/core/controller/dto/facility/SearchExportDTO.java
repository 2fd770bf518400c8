/*
 * Carries an export request: a SearchQueryDTO saying what to search, and two untyped values passed
 * along as received. The fields are filled through setters and stay null until set.
 */
package com.galrivio.ea.core.controller.dto.facility;

/**
 * An export request as the client sends it. options and conditions are handed on to the
 * facilities unchanged, so they keep whatever JSON shape the client gave them.
 */
public class SearchExportDTO {

    /**
     * Typed as Object, so whatever value the deserializer builds from the client's JSON fits here
     * without a schema.
     */
    private Object options;
    private SearchQueryDTO query;
    private Object conditions;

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

    public Object getConditions() {
        return conditions;
    }

    public void setConditions(Object conditions) {
        this.conditions = conditions;
    }

    @Override
    public String toString() {
        return "SearchExportDTO [options=" + options + ", query=" + query + ", conditions=" + conditions + "]";
    }
}
