// Stands in for the maker's shared models (com.galrivio.as.models): one statistic offered for
// selection (value = its name, percentage = its display text); ordered by value.
package com.galrivio.as.models.enterprise.v1;

import java.util.Comparator;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class DataConversionDTO implements Comparable<DataConversionDTO> {

    private String value;

    private String percentage;

    private Boolean isSelected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(DataConversionDTO other) {
        return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(value, other.value);
    }
}
