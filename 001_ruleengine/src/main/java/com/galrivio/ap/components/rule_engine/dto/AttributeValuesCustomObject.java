/*
 * Serializable bean holding parallel lists of chosen ids and values, plus a joined display string.
 * Both lists start empty. The setters accept lists of any length, so pairing by index holds only
 * while callers keep the two sizes equal.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids and values chosen for one attribute of a rule, paired by index, and the values joined
 * for display.
 */
public class AttributeValuesCustomObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Integer> ids = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    /**
     * Unlike the two lists, this starts null and stays null until a caller joins the values and
     * sets it.
     */
    private String displayValue;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @Override
    public String toString() {
        return "AttributeValuesCustomObject [ids=" + ids + ", values=" + values + ", displayValue=" + displayValue
                + "]";
    }
}
