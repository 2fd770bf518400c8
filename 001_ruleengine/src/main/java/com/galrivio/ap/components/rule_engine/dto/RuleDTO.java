/*
 * Bean for one saved rule: its ids, its group and system strings, its checksum, and a map from
 * attribute key to the values chosen for that attribute. The map starts empty. Its values are
 * AttributeValuesCustomObject, which is Serializable too, so the whole object can go through Java
 * serialization.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A saved rule as the cache and the API hold it: its ids and, per attribute key, the chosen ids
 * and values. Serializable because LocalizedRuleConvertor deep-copies it.
 */
public class RuleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer ruleTypeId;
    private Integer frequencyId;
    /**
     * groups and systemIds are each held as one String, not as a list.
     */
    private String groups;
    private String systemIds;
    private String checkSum;
    /**
     * Keyed by attribute key, so each attribute appears at most once; putting a second entry under
     * the same key replaces the first.
     */
    private Map<String, AttributeValuesCustomObject> attributeData = new HashMap<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRuleTypeId() {
        return ruleTypeId;
    }

    public void setRuleTypeId(Integer ruleTypeId) {
        this.ruleTypeId = ruleTypeId;
    }

    public Integer getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(Integer frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(String systemIds) {
        this.systemIds = systemIds;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public Map<String, AttributeValuesCustomObject> getAttributeData() {
        return attributeData;
    }

    public void setAttributeData(Map<String, AttributeValuesCustomObject> attributeData) {
        this.attributeData = attributeData;
    }

    @Override
    public String toString() {
        // attributeData prints through AttributeValuesCustomObject.toString for each entry, so the
        // output shows every chosen id and value.
        return "RuleDTO [id=" + id + ", ruleTypeId=" + ruleTypeId + ", frequencyId=" + frequencyId + ", groups="
                + groups + ", systemIds=" + systemIds + ", checkSum=" + checkSum + ", attributeData=" + attributeData
                + "]";
    }
}
