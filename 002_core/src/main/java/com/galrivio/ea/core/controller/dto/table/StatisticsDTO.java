/*
 * Holds a name, a current value and an expected value as strings filled through setters, all null
 * until set; a Data entry holds a list of these.
 */
package com.galrivio.ea.core.controller.dto.table;

/**
 * A statistic of a tree-view node with its current and expected value.
 */
public class StatisticsDTO {

    private String name;
    private String value;
    /**
     * Kept as a string beside value; nothing here compares the two.
     */
    private String expectedValue;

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

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    @Override
    public String toString() {
        return "StatisticsDTO [name=" + name + ", value=" + value + ", expectedValue=" + expectedValue + "]";
    }
}
