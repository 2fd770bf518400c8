/*
 * Saves three rules, for group 2, group 1 and both. It then checks that each user's subscription
 * list holds exactly the rules whose recipient groups include one of that user's groups.
 * Rules.clear runs first so rules from other classes don't appear in the lists.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Subscribed notifications: the rules whose recipient groups meet the signed-in user's groups. */
class NotificationSubscriptionTest {

    private static Integer forAdministrators;

    private static Integer forViewers;

    private static Integer forBoth;

    @BeforeAll
    static void rules() {
        Rules.hallSeven();
        Rules.clear();
        forAdministrators = Rules.save(Rules.performance("For admins", 71, "emailKey", List.of(2), 7, "facility-7"));
        forViewers = Rules.save(Rules.performance("For viewers", 72, "emailKey", List.of(1), 7, "facility-7"));
        forBoth = Rules.save(Rules.performance("For all", 73, "emailKey", List.of(1, 2), 7, "facility-7"));
    }

    @Test
    void eachUserSeesTheRulesOfHisGroups() {
        // The admin sees the group-2 rule and the shared one, never the viewer-only rule; order is
        // not compared.
        assertThat(subscribed(RunningProgram.admin()))
                .containsExactlyInAnyOrder(forAdministrators, forBoth);
        assertThat(subscribed(RunningProgram.viewer())).containsExactlyInAnyOrder(forViewers, forBoth);

        // The ea variant returns rules keyed by a string, and its facility key carries the
        // facility's display name.
        JsonNode rules = RunningProgram.call("GET", "/api/v1/ea/subscribenotification", RunningProgram.viewer(), null).json();
        assertThat(rules.get("2").get(0).get("attributeData").get("facilityKey").get("displayValue").asText())
                .isEqualTo("Hall Seven");
    }

    private static List<Integer> subscribed(String token) {
        return Rules.ids(RunningProgram.call("GET", "/api/v1/subscribenotification", token, null).json());
    }
}
