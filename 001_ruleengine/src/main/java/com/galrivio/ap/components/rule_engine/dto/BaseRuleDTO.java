/*
 * Two-field bean holding an id and a rule type id, both nullable Integers with no defaults and no
 * logic.
 */
package com.galrivio.ap.components.rule_engine.dto;

/**
 * A rule reduced to its id and rule type id, as the poll job walks them.
 */
public class BaseRuleDTO {

    private Integer id;
    private Integer ruleTypeId;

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
}
