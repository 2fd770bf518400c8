// Stands in for the maker's shared models (com.galrivio.as.models): a search query as a facility
// receives it for an export.
package com.galrivio.as.models.enterprise.v1;

import java.util.Map;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SearchQueryDTO {

    private String id;

    private String type;

    private Map<String, Object> values;

    private Object packageConditions;

    private Object barcodeConditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public Object getPackageConditions() {
        return packageConditions;
    }

    public void setPackageConditions(Object packageConditions) {
        this.packageConditions = packageConditions;
    }

    public Object getBarcodeConditions() {
        return barcodeConditions;
    }

    public void setBarcodeConditions(Object barcodeConditions) {
        this.barcodeConditions = barcodeConditions;
    }
}
