/*
 * Checks the rule endpoints of the running program over HTTPS as admin. Before all tests it signs
 * in once and names facility 7 Hall Seven. Before each test it empties the rule engine tables and
 * cache and stores one performance rule (statistic 71, facility 7, e-mail, group 2) through
 * Rules.save, because a save over REST stops at the licence check with 412. The tests measure
 * listing, duplicate detection, title and attribute validation and unknown ids against that one
 * stored rule.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ea.core.RunningProgram.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rules over REST (RuleController, RuleEngineController); a saved rule comes from behind the licence check. */
class RuleRestTest {

    private static String admin;

    /**
     * Id of the rule stored before each test; it changes from test to test.
     */
    private Integer saved;

    @BeforeAll
    static void signIn() {
        admin = RunningProgram.admin();
        // Gives facility 7 the display name that the grouped rule listing shows.
        Rules.hallSeven();
    }

    @BeforeEach
    void oneSavedRule() {
        // Clearing comes first so the stored rule is the only one, and the exact-id checks below
        // hold.
        Rules.clear();
        saved = Rules.save(Rules.performance("Read rate low", 71, "emailKey", List.of(2), 7, "facility-7"));
    }

    @Test
    void rulesAreListedCheckedAndDeletedWhileSavingWaitsForTheLicence() {
        JsonNode types = call("GET", "/api/v1/allruletypes?locale=en_US", null).json();
        // Exactly these three rule types, in this order.
        assertThat(types.findValuesAsText("ruleKey")).containsExactly("healthEventKey", "performanceEventKey", "summaryEventKey");
        assertThat(Rules.ids(call("GET", "/api/v1/getrules", null).json())).containsExactly(saved);
        // /ea/getrules groups rules under their rule type id; "2" is the performance type that
        // Rules.performance requests, and the facility's display value comes from the row that
        // hallSeven wrote.
        assertThat(call("GET", "/api/v1/ea/getrules", null).json().get("2").get(0).get("attributeData").get("facilityNameKey")
                .get("displayValue").asText()).isEqualTo("Hall Seven");
        assertThat(call("GET", "/api/v1/group/groupInfo", null).json().findValuesAsText("key"))
                .contains("administrators", "viewers");
        assertThat(call("GET", "/api/v1/facility/eventTypeInfo", null).json().findValuesAsText("label"))
                .containsExactly("Health", "Performance", "Summary");

        RuleRequestDTO other = Rules.performance("Multi read high", 72, "emailKey", List.of(2), 7, "facility-7");
        // Statistic 72 differs from the stored rule's 71, so validation passes, yet saving and
        // updating still stop at the licence check with 412.
        assertThat(call("POST", "/api/v1/validaterule?locale=en_US", other).status).isEqualTo(200);
        Response save = call("POST", "/api/v1/saverule?locale=en_US", other);
        assertThat(save.status).isEqualTo(412);
        assertThat(save.json().get("message").asText()).isEqualTo("This notification type is not enabled by the licence.");
        assertThat(call("PUT", "/api/v1/updaterule/" + saved + "?locale=en_US", other).status).isEqualTo(412);

        // After the delete and a cache refresh, the listing holds no rule.
        assertThat(call("DELETE", "/api/v1/deleterule/" + saved, null).status).isEqualTo(200);
        assertThat(call("GET", "/api/v1/refresh/rules", null).status).isEqualTo(200);
        assertThat(Rules.ids(call("GET", "/api/v1/getrules", null).json())).isEmpty();
    }

    @Test
    void titleMustBeGivenThreeToHundredLongAndFreeOfAngleBrackets() {
        // Each call goes through saveWithTitle, which asserts 412 and returns the message; the
        // checks show the title rules: required, at least three and at most a hundred characters,
        // no angle brackets.
        assertThat(saveWithTitle("")).isEqualTo("This field is required.");
        assertThat(saveWithTitle("ab")).isEqualTo("The value is too short.");
        assertThat(saveWithTitle("x".repeat(101))).isEqualTo("The value is too long.");
        assertThat(saveWithTitle("Rate <b>low</b>")).isEqualTo("The title contains characters that are not allowed.");
        // titles that pass every check reach the licence check
        assertThat(saveWithTitle("  abc ")).isEqualTo("This notification type is not enabled by the licence.");
        // Exactly 100 characters passes, so the upper bound is inclusive; 101 fails above.
        assertThat(saveWithTitle("x".repeat(100))).isEqualTo("This notification type is not enabled by the licence.");

        RuleRequestDTO withoutStatistic = Rules.performance("Read rate low", 73, "emailKey", List.of(2), 7, "facility-7");
        // Without the statistics attribute the 412 answer names the missing attribute in its param
        // field.
        withoutStatistic.getAttributes().removeIf(attribute -> attribute.getAttributeKey().equals("statisticsKey"));
        Response missing = call("POST", "/api/v1/saverule", withoutStatistic);
        assertThat(missing.status).isEqualTo(412);
        assertThat(missing.json().get("param").asText()).isEqualTo("statisticsKey");
    }

    @Test
    void sameSettingsAnswer409AndUnknownRules404() {
        // Same statistic, type, facility and recipients as the stored rule with only the title
        // changed: still a duplicate, 409 for validate and save alike.
        RuleRequestDTO same = Rules.performance("Another title", 71, "emailKey", List.of(2), 7, "facility-7");
        assertThat(call("POST", "/api/v1/validaterule", same).status).isEqualTo(409);
        assertThat(call("POST", "/api/v1/saverule", same).status).isEqualTo(409);
        // An id far above the stored one, which the checks expect to be unknown, gives 404 for
        // update and delete.
        assertThat(call("PUT", "/api/v1/updaterule/" + (saved + 1000), same).status).isEqualTo(404);
        assertThat(call("DELETE", "/api/v1/deleterule/" + (saved + 1000), null).status).isEqualTo(404);

        // health rules differ by their facility
        Rules.save(Rules.health("Errors North", 7, "facility-7"));
        // Health rules clash when the facility is the same even with another title; facility 8
        // instead of 7 passes.
        assertThat(call("POST", "/api/v1/validaterule", Rules.health("Errors", 7, "facility-7")).status).isEqualTo(409);
        assertThat(call("POST", "/api/v1/validaterule", Rules.health("Errors", 8, "facility-8")).status).isEqualTo(200);
    }

    @Test
    void aRuleWithAnAttributeIdWithoutItsValueIsListed() {
        RuleRequestDTO typeWithoutValue = Rules.performance("Multi read high", 72, "emailKey", List.of(2), 7, "facility-7");
        // Keeps the typeKey value ids but empties its values, so the rule has an attribute id with
        // no value.
        typeWithoutValue.getAttributes().stream().filter(attribute -> attribute.getAttributeKey().equals("typeKey"))
                .forEach(attribute -> attribute.getValues().clear());
        assertThat(call("POST", "/api/v1/validaterule", typeWithoutValue).status).isEqualTo(200);
        Integer stored = Rules.save(typeWithoutValue);
        Response listed = call("GET", "/api/v1/getrules", null);
        // The status check carries the full answer in its failure message, so a listing error
        // shows its body.
        assertThat(listed.status).as(listed.toString()).isEqualTo(200);
        assertThat(Rules.ids(listed.json())).containsExactlyInAnyOrder(saved, stored);
    }

    /**
     * Statistic 73 keeps these requests clear of the stored rule's 71, so only the title decides
     * the answer; 412 is asserted for every title.
     */
    private static String saveWithTitle(String title) {
        Response response = call("POST", "/api/v1/saverule?locale=en_US",
                Rules.performance(title, 73, "emailKey", List.of(2), 7, "facility-7"));
        assertThat(response.status).isEqualTo(412);
        return response.json().get("message").asText();
    }

    private static Response call(String method, String path, Object body) {
        return RunningProgram.call(method, path, admin, body);
    }
}
