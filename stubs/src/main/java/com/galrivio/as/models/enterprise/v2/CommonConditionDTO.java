// Stands in for the maker's shared models (com.galrivio.as.models): a condition that all systems of a
// facility count.
package com.galrivio.as.models.enterprise.v2;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class CommonConditionDTO {

    private String conditionName;

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }
}
