/*
 * Request-side bean for one attribute: its id and key, plus two parallel lists of value ids and
 * value texts. Unlike the stored form, both lists start null, so an attribute sent without them
 * reads back as null, not as an empty list.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.List;

/**
 * One attribute of a rule request: the attribute's id and key, and the chosen value ids with their
 * values, paired by index. Sent back as the error's param when it fails validation.
 */
public class AttributeValuesDTO {

    private Integer attributeId;
    private String attributeKey;
    /**
     * Index i here pairs with index i of values; e.g. valuesId [4, 7] with values ["a", "b"] means
     * id 4 is "a" and id 7 is "b".
     */
    private List<Integer> valuesId;
    private List<String> values;

    public Integer getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(Integer attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public List<Integer> getValuesId() {
        return valuesId;
    }

    public void setValuesId(List<Integer> valuesId) {
        this.valuesId = valuesId;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "AttributeValuesDTO [attributeId=" + attributeId + ", attributeKey=" + attributeKey + ", valuesId="
                + valuesId + ", values=" + values + "]";
    }
}
