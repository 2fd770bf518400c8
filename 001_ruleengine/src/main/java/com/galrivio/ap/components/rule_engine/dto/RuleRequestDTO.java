/*
 * Request bean with a rule type id, a time-zone string and a list of attribute entries. All three
 * start null, so a body without attributes gives a null list, not an empty one.
 */
package com.galrivio.ap.components.rule_engine.dto;

import java.util.List;

/**
 * Body of the save, update and validate requests: the rule type, the user's time zone and the
 * chosen attributes.
 */
public class RuleRequestDTO {

    private Integer ruleTypeId;
    /**
     * Kept as the text the client sent; nothing in this class parses or checks it.
     */
    private String timeZone;
    private List<AttributeValuesDTO> attributes;

    public Integer getRuleTypeId() {
        return ruleTypeId;
    }

    public void setRuleTypeId(Integer ruleTypeId) {
        this.ruleTypeId = ruleTypeId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<AttributeValuesDTO> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeValuesDTO> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "RuleRequestDTO [ruleTypeId=" + ruleTypeId + ", timeZone=" + timeZone + ", attributes=" + attributes
                + "]";
    }
}
