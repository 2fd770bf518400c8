/*
 * Bean for one rule type: its id, key, display label and list of attribute beans. The list starts
 * empty and, being an ArrayList, keeps the order in which it is filled.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule type as /allruletypes returns it, mapped from the RuleType entity: its key, localized
 * label and attributes, in the entity's attribute order.
 */
public class RuleTypeDTO {

    private Integer id;
    private String ruleKey;
    private String displayLabel;
    /**
     * Replacing the list through the setter drops the empty default; setting null makes the getter
     * return null.
     */
    private List<AttributeDTO> attributes = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRuleKey() {
        return ruleKey;
    }

    public void setRuleKey(String ruleKey) {
        this.ruleKey = ruleKey;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public List<AttributeDTO> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeDTO> attributes) {
        this.attributes = attributes;
    }
}
