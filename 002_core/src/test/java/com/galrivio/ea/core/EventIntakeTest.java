/*
 * Drives event intake in two ways. Over REST, each accepted event type answers but stores no
 * action event. Directly through the rule validator bean, the rules are read from the rule cache
 * and composed with the events. Each test starts from two freshly saved performance rules and
 * polls until the expected number of action events appears.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesCustomObject;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * POST /event/{type}: the licence refuses, so behind the gate the test hands the rules of the event's
 * facility to IRuleValidator.composeActionEventAndSave, as EventService does.
 */
class EventIntakeTest {

    private Integer readRate;

    private Integer multiRead;

    @BeforeEach
    void rules() {
        // Clears every rule first, so the store and the cache hold only these two; the first rule
        // names facility 7 only, the second names facilities 7 and 8.
        Rules.clear();
        readRate = Rules.save(Rules.performance("Read rate low", 71, "emailKey", List.of(2), 7, "facility-7"));
        multiRead = Rules.save(
                Rules.performance("Multi read high", 72, "emailKey", List.of(2), 7, "facility-7", 8, "facility-8"));
    }

    @Test
    void eventsOfAFacilityBecomeActionEventsOfItsRules() throws RuleProcessorException {
        List<NotificationEventDetailsDTO> events = List.of(Rules.event("facility-7", "SYSTEM", 71, "1"),
                Rules.event("facility-7", "SYSTEM", 72, "1"));
        for (String type : List.of("performance", "health", "summary")) {
            // The performance, health and summary endpoints accept the events with 200 and the
            // alarm endpoint answers 400; none of the four calls stores an action event.
            assertThat(RunningProgram.call("POST", "/event/" + type + "?facilityId=7&systemId=7", null, events).status)
                    .isEqualTo(200);
        }
        assertThat(RunningProgram.call("POST", "/event/alarm?facilityId=7&systemId=7", null, events).status).isEqualTo(400);
        assertThat(Rules.actionEvents()).isEmpty();

        // Composes both rules of facility 7 against both events; exactly two action events result,
        // one per rule, both for facility 7.
        compose(rulesOfFacility(7), events.toArray(new NotificationEventDetailsDTO[0]));
        assertThat(RunningProgram.waitFor(10, () -> Rules.actionEvents().size() == 2)).isTrue();
        assertThat(Rules.actionEvents()).containsExactly(readRate + ":7:statisticsKey:TODO", multiRead + ":7:statisticsKey:TODO");
    }

    /**
     * Of the five events only two match. The system-level event 71 of type "1" matches the
     * original rule, and the device-level event for device 5 matches the copy. The other three
     * match nothing: one has another type ("2"), one an unknown id (99), and one the right id at
     * the wrong level (DEVICE 71).
     */
    @Test
    void anEventMatchesARuleOfItsLevelIdAndType() throws RuleProcessorException {
        // the level labels stay English under another locale (no German texts for them)
        RunningProgram.call("GET", "/api/v1/allruletypes?locale=de_DE", RunningProgram.admin(), null);
        RuleDTO systemLevel = rulesOfFacility(7).stream().filter(rule -> rule.getId().equals(readRate)).findFirst().get();
        // Cloning by serialization gives a deep copy, so changing the copy's attribute map leaves
        // the cached rule untouched.
        RuleDTO deviceLevel = SerializationUtils.clone(systemLevel);
        deviceLevel.setId(readRate + 1000);
        // Switches the copy to device level: the level attribute now points at deviceKey, and
        // deviceKey selects device 5. That is why the copy's action event shows deviceKey where
        // the original shows statisticsKey.
        deviceLevel.getAttributeData().put("levelKey", custom(1, "deviceKey"));
        deviceLevel.getAttributeData().put("deviceKey", custom(5, "Reader 5"));

        compose(List.of(systemLevel, deviceLevel), Rules.event("facility-7", "SYSTEM", 71, "1"),
                Rules.event("facility-7", "DEVICE", 5, "1"), Rules.event("facility-7", "SYSTEM", 71, "2"),
                Rules.event("facility-7", "SYSTEM", 99, "1"), Rules.event("facility-7", "DEVICE", 71, "1"));
        assertThat(RunningProgram.waitFor(10, () -> Rules.actionEvents().size() == 2)).isTrue();
        assertThat(Rules.actionEvents()).containsExactly(readRate + ":7:statisticsKey:TODO",
                (readRate + 1000) + ":7:deviceKey:TODO");
    }

    /** The rules EventService.getAllRulesByEvent picks: performance rules naming the facility. */
    private static List<RuleDTO> rulesOfFacility(int facility) {
        // Reads the rules cached under key 2, the same value compose passes. Splitting systemIds
        // on commas and comparing whole items keeps facility 7 from matching an id such as 17,
        // since "17,8" becomes ["17", "8"].
        return RunningProgram.bean(IRuleCache.class).getEventsWithRules().get(2).stream()
                .filter(rule -> Arrays.asList(rule.getSystemIds().split(",")).contains(String.valueOf(facility)))
                .collect(Collectors.toList());
    }

    private static void compose(List<RuleDTO> rules, NotificationEventDetailsDTO... events) throws RuleProcessorException {
        // Uses the same 2 as the cache key in rulesOfFacility, and facility 7 for every call in
        // this class.
        RunningProgram.bean(IRuleValidator.class).composeActionEventAndSave(rules, List.of(events), 2, 7);
    }

    private static AttributeValuesCustomObject custom(int id, String value) {
        AttributeValuesCustomObject attribute = new AttributeValuesCustomObject();
        // Uses mutable ArrayLists rather than List.of, so code that later changes the attribute's
        // ids or values does not throw UnsupportedOperationException.
        attribute.setIds(new ArrayList<>(List.of(id)));
        attribute.setValues(new ArrayList<>(List.of(value)));
        attribute.setDisplayValue(value);
        return attribute;
    }
}
