/*
 * Checks that deleting a login group through the REST endpoint removes that group from every rule.
 * Before the test, group 901 is inserted and two rules are saved, one for groups 901 and 2 and one
 * for 901 alone. REPLACE keeps reruns from failing on the duplicate id.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.components.rule_engine.cache.IRuleCache;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A login group deleted in the login module leaves the rules (RuleEnginePostProcessor, called back by it). */
class LoginGroupDeletionTest {

    /**
     * Ids of the two saved rules, compared against the listing and against the later delete call.
     */
    private static Integer shared;

    private static Integer own;

    @BeforeAll
    static void rulesOfANewGroup() {
        // Clearing first keeps rules from other test classes out of the listing, whose size is
        // asserted.
        Rules.clear();
        RunningProgram.sql("loginmodule",
                "REPLACE INTO ap_login_groups (id, name, display_name) VALUES (901, 'night-shift', 'Night shift')");
        shared = Rules.save(Rules.performance("Night and admins", 71, "emailKey", List.of(901, 2), 7, "facility-7"));
        own = Rules.save(Rules.performance("Night only", 72, "emailKey", List.of(901), 7, "facility-7"));
    }

    @Test
    void theGroupLeavesEveryRuleAndARuleWithoutGroupsIsDeleted() {
        // the login host's part: its group deletion
        assertThat(RunningProgram.call("DELETE", "/api/v1/usergroup/901", RunningProgram.admin(), null).status).isEqualTo(200);

        // Rules come back keyed by a string. Entry "2" should hold only the shared rule, with its
        // groups and recipient ids reduced to 2.
        JsonNode rules = RunningProgram.call("GET", "/api/v1/getrules", RunningProgram.admin(), null).json().get("2");
        assertThat(rules).hasSize(1);
        assertThat(rules.get(0).get("id").asInt()).isEqualTo(shared);
        assertThat(rules.get(0).get("groups").asText()).isEqualTo("2");
        assertThat(rules.get(0).get("attributeData").get("recipientKey").get("ids").toString()).isEqualTo("[2]");
        // Reloading the rule cache and listing again shows that the removal is stored, not only
        // held in memory.
        RunningProgram.bean(IRuleCache.class).refreshEventRules();
        assertThat(RunningProgram.call("GET", "/api/v1/getrules", RunningProgram.admin(), null).json().get("2").toString())
                .isEqualTo(rules.toString());
        // A 404 on deleting the 901-only rule shows that a rule left without groups was deleted.
        assertThat(RunningProgram.call("DELETE", "/api/v1/deleterule/" + own, RunningProgram.admin(), null).status)
                .isEqualTo(404);
    }
}
