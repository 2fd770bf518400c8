/*
 * Pairs each event type with an integer id and a message key, both read from RuleConstants rather
 * than written out here.
 */
package com.galrivio.ea.core.enm.ruleengine;

import com.galrivio.ap.components.rule_engine.constant.RuleConstants;

/**
 * The rule engine's event types (its EventType) with the message keys that name them.
 */
public enum EventTypeEnum {

    HEALTH(RuleConstants.HEALTH_EVENT_ID, RuleConstants.HEALTH_EVENT_KEY),
    PERFORMANCE(RuleConstants.PERFORMANCE_EVENT_ID, RuleConstants.PERFORMANCE_EVENT_KEY),
    SUMMARY(RuleConstants.SUMMARY_EVENT_ID, RuleConstants.SUMMARY_EVENT_KEY);

    /**
     * Set once per constant; no map from id to constant is kept, so finding a constant by id means
     * looping over values().
     */
    private final Integer id;
    private final String value;

    EventTypeEnum(Integer id, String value) {
        this.id = id;
        this.value = value;
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
