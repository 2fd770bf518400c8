/*
 * Saves one rule covering two facilities, raises through the event service the event for a
 * facility whose statistic fell below the expected read rate, and checks two things: exactly one
 * action event appears for that rule and facility, and the rule still lists only its own
 * facilities.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ea.core.constants.RuleEngineConstants;
import com.galrivio.ea.core.ruleengine.events.IEAEventService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The summary poll's events (CreateEvents): the licence refuses, so behind the gate the test raises
 * the event CreateEvents raises when a facility's statistic fell below the expected read rate.
 */
class SummaryPollEventsTest {

    private static Integer rule;

    @BeforeAll
    static void ruleOfTwoFacilities() {
        Rules.clear();
        // rule ids above 127 are no cached Integer instances
        RunningProgram.sql("ruleengine", "ALTER TABLE rule AUTO_INCREMENT = 300");
        // The rule id is kept for both the event call and the expected action-event string, so the
        // assertions hold whatever id of 300 or more the insert drew.
        rule = Rules.save(Rules.performance("Read rate fell", 71, "emailKey", List.of(2), 7, "facility-7", 8, "facility-8"));
    }

    @Test
    void aStatisticBelowExpectedBecomesAnActionEventOfTheRuleForThatFacility() throws RuleProcessorException {
        RunningProgram.bean(IEAEventService.class).composeEnterpriseActionEventAndSave(rule, 8, RuleEngineConstants.EVENT_ID,
                List.of(Rules.event("facility-8", "SYSTEM", 81, RuleEngineConstants.STAT_FELL_BELOW_EXPECTED_ID)));

        // Polls until an action event is stored, so the content check below does not run before
        // the event exists.
        assertThat(RunningProgram.waitFor(10, () -> !Rules.actionEvents().isEmpty())).isTrue();
        assertThat(Rules.actionEvents()).containsExactly(rule + ":8:statisticsKey:TODO");
        // the rule's facilities stay facilities
        List<String> facilities = new ArrayList<>();
        // Takes the first rule listed under key "2" of the rules response and collects its
        // facilityKey values.
        RunningProgram.call("GET", "/api/v1/getrules", RunningProgram.admin(), null).json().get("2").get(0)
                .get("attributeData").get("facilityKey").get("values").forEach(value -> facilities.add(value.asText()));
        // isNotEmpty keeps the subset check from passing on an empty list.
        assertThat(facilities).isNotEmpty().isSubsetOf("facility-7", "facility-8");
    }
}
