// Stands in for the maker's shared models (com.galrivio.as.models): a measured value with its unit
// label (mm, cm, inch, inch/10, inch/100, mm3, cm3, inch3).
package com.galrivio.as.models.common.v1;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class UnitDataDTO {

    private Float value;

    private String unitLabel;

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }
}
