// Stands in for the maker's shared models (com.galrivio.as.models): a severity (level 2 = warning,
// 3 = error) and its label.
package com.galrivio.as.models.enterprise.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SeverityDTO {

    private Integer level;

    private String label;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
