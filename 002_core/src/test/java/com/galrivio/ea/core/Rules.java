/*
 * Builds rule requests as the notification screen sends them, and stores, clears and reads rules
 * for the rule engine tests. performance and health assemble a RuleRequestDTO out of numbered
 * attributes through attribute and request. save turns such a request into an entity with the
 * program's own beans, gives it the checksum from RuleService.evaluateCheck, stores it and adds it
 * to the rule cache. clear and hallSeven prepare the databases, while ids and actionEvents read
 * results back; the methods that use beans start the program on first use through RunningProgram.
 */
package com.galrivio.ea.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;
import com.galrivio.ap.components.rule_engine.converter.RuleConverter;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineParameterValidationException;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;
import com.galrivio.ap.components.rule_engine.service.RuleService;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;

/**
 * Rules for the rule-engine tests: requests as the notification screen sends them (facility and
 * statistic ids are ids of the enterprise's notification tables, values their keys and names), and
 * saved as RuleService.addRule saves them once its licence check (RuleValidator) has passed.
 */
final class Rules {

    private Rules() {
    }

    /** A performance rule "statistic fell below expected" on the facilities (id, key, id, key, ...). */
    static RuleRequestDTO performance(String title, int statId, String notificationType, List<Integer> groups,
            Object... facilities) {
        // The facilities alternate id and key: (7, "facility-7") gives ids [7] and keys
        // ["facility-7"]. An odd count fails on the last key with an index error, and a wrong type
        // fails with a ClassCastException.
        List<Integer> facilityIds = new ArrayList<>();
        List<String> facilityKeys = new ArrayList<>();
        for (int i = 0; i < facilities.length; i += 2) {
            facilityIds.add((Integer) facilities[i]);
            facilityKeys.add((String) facilities[i + 1]);
        }
        // Rule type 2 is performance. The notification type's value id is 2 for emailKey and 3 for
        // any other key, and the statistic is always named "Read Rate" whatever statId is passed.
        return request(2, attribute(3, "notificationTitleKey", List.of(1), title),
                attribute(2, "notificationTypeKey", List.of(notificationType.equals("emailKey") ? 2 : 3), notificationType),
                attribute(1, "facilityKey", facilityIds, facilityKeys.toArray(new String[0])),
                attribute(11, "statisticsKey", List.of(statId), "Read Rate"),
                attribute(8, "typeKey", List.of(1), "STAT_FELL_BELOW_EXPECTED"),
                attribute(5, "frequencyKey", List.of(1), "immediatelyKey"), recipients(groups));
    }

    static RuleRequestDTO health(String title, int facilityId, String facility) {
        // Rule type 1 is health, always by e-mail with error severity and group 2 as recipient.
        return request(1, attribute(3, "notificationTitleKey", List.of(1), title),
                attribute(2, "notificationTypeKey", List.of(2), "emailKey"),
                attribute(1, "facilityKey", List.of(facilityId), facility),
                attribute(6, "severityKey", List.of(2), "errorSeverityKey"),
                attribute(5, "frequencyKey", List.of(1), "immediatelyKey"), recipients(List.of(2)));
    }

    private static AttributeValuesDTO recipients(List<Integer> groups) {
        List<String> names = new ArrayList<>();
        // Each group id gets the name "group N", so groups [2] give values ["group 2"].
        groups.forEach(group -> names.add("group " + group));
        return attribute(4, "recipientKey", groups, names.toArray(new String[0]));
    }

    private static AttributeValuesDTO attribute(int id, String key, List<Integer> ids, String... values) {
        AttributeValuesDTO attribute = new AttributeValuesDTO();
        attribute.setAttributeId(id);
        attribute.setAttributeKey(key);
        // Both lists are copied into ArrayLists because the tests change them later (removeIf,
        // clear), which List.of and Arrays.asList would refuse.
        attribute.setValuesId(new ArrayList<>(ids));
        attribute.setValues(new ArrayList<>(Arrays.asList(values)));
        return attribute;
    }

    private static RuleRequestDTO request(int ruleTypeId, AttributeValuesDTO... attributes) {
        RuleRequestDTO request = new RuleRequestDTO();
        request.setRuleTypeId(ruleTypeId);
        // A fixed time zone, so every request is the same apart from its attributes.
        request.setTimeZone("Europe/Berlin");
        // A mutable list, so a test can remove an attribute such as statisticsKey.
        request.setAttributes(new ArrayList<>(Arrays.asList(attributes)));
        return request;
    }

    /** The steps of RuleService.addRule after its licence check; returns the rule's id. */
    static Integer save(RuleRequestDTO request) {
        try {
            // The steps run in the order they must: convert, add the checksum, store and flush so
            // the entity has its id, then add to the cache so the program's rule evaluation sees
            // the rule without a refresh.
            RuleEntity rule = RunningProgram.bean(RuleConverter.class).convertRuleRequestDTOtoRuleEntity(request);
            rule.setChecksum(RunningProgram.bean(RuleService.class).evaluateCheck(request).toString());
            RunningProgram.bean(IRuleRepository.class).saveAndFlush(rule);
            RunningProgram.bean(IRuleCache.class).addNewRule(rule);
            // The id is read from the entity that was passed in, after the flush.
            return rule.getId();
        } catch (RuleEngineParameterValidationException e) {
            // The checked exception is wrapped so that callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Facility 7 ("facility-7") of the notification screens is named Hall Seven. */
    static void hallSeven() {
        // The program must be started first, because its start empties this table and would remove
        // a row written earlier.
        RunningProgram.context();
        // REPLACE INTO overwrites a row with the same id, so repeated calls leave exactly one row
        // 7.
        RunningProgram.sql("enterprise", "REPLACE INTO ea_facility_info_for_notification (id, facility_name, facility_id,"
                + " product_url) VALUES (7, 'Hall Seven', 'facility-7', 'http://localhost:9147')");
    }

    /** No rules, action events or notifications. */
    static void clear() {
        // The statements run in this order over one connection.
        RunningProgram.sql("ruleengine", "DELETE FROM rule_id_attribute_values", "DELETE FROM attribute_values",
                "DELETE FROM rule", "DELETE FROM action_event", "DELETE FROM all_severity_action_event",
                "DELETE FROM intermediate_data", "DELETE FROM last_message_sent_log");
        // The cache is reloaded so the program forgets the rules deleted beneath it.
        RunningProgram.bean(IRuleCache.class).refreshEventRules();
    }

    /** A performance event as a facility (or CreateEvents) reports it. */
    static NotificationEventDetailsDTO event(String facility, String type, int id, String typeEnumId) {
        NotificationEventDetailsDTO event = new NotificationEventDetailsDTO();
        // Name and label are both the facility string; the id is sent as text.
        event.setSystemName(facility);
        event.setSystemLabel(facility);
        event.setType(type);
        event.setSystemOrDeviceOrDeviceGroupId(String.valueOf(id));
        event.setTypeEnumId(typeEnumId);
        event.setErrorDescription("STAT_FELL_BELOW_EXPECTED");
        return event;
    }

    /** rule_id:system_id:level_type_key:action_status of the action events, sorted. */
    static List<String> actionEvents() {
        // CONCAT_WS leaves out NULL columns, so a row with a null column gives fewer parts; rows
        // are sorted by rule id, then level type.
        return RunningProgram.column("ruleengine", "SELECT CONCAT_WS(':', rule_id, system_id, level_type_key, action_status)"
                + " FROM action_event ORDER BY rule_id, level_type_key");
    }

    /** The ids of the rules in an answer that lists them by rule type. */
    static List<Integer> ids(JsonNode rulesByType) {
        List<Integer> ids = new ArrayList<>();
        // Each field of the answer is one rule type's array of rules; the ids of all of them are
        // collected in answer order.
        rulesByType.forEach(rules -> rules.forEach(rule -> ids.add(rule.get("id").asInt())));
        return ids;
    }
}
