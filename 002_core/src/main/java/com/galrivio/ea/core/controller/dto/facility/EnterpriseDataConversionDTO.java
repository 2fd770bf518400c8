/*
 * Holds one facility statistic as plain strings filled through setters and gives it a natural
 * order by name alone, so a list of them can be sorted with Collections.sort or kept in a sorted
 * collection.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.Comparator;

/**
 * One statistic of a facility: its name, the current and the expected value, and whether it is the
 * selected one. Sorted by name, ignoring case first.
 */
public class EnterpriseDataConversionDTO implements Comparable<EnterpriseDataConversionDTO> {

    /**
     * Compares names ignoring case, then breaks ties case-sensitively, with null names first:
     * beta, Alpha, alpha and null sort as null, Alpha, alpha, beta, since A comes before a.
     */
    private static final Comparator<EnterpriseDataConversionDTO> ORDER = Comparator
            .comparing(EnterpriseDataConversionDTO::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(EnterpriseDataConversionDTO::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String name;
    private String value;
    private String expected;
    /**
     * A primitive, so it is false until set.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExpected() {
        return expected;
    }

    public void setExpected(String expected) {
        this.expected = expected;
    }

    /**
     * getIsSelected keeps the JSON property name isSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(EnterpriseDataConversionDTO other) {
        // Only the name counts, so two statistics with the same name compare as 0, and a sorted
        // set keeps just one of them.
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return "EnterpriseDataConversionDTO [name=" + name + ", value=" + value + ", expected=" + expected
                + ", isSelected=" + isSelected + "]";
    }
}
