// Stands in for the maker's shared models (com.galrivio.as.models): how many events of one severity a
// system has.
package com.galrivio.as.models.enterprise.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SeverityCountDTO {

    private Integer count;

    private SeverityDTO severity;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public SeverityDTO getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityDTO severity) {
        this.severity = severity;
    }
}
