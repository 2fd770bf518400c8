/*
 * Checks the read-only facility look-ups used by pickers, and the offline-status report, against a
 * live connection. Before all tests it empties the table, registers two facilities, starts a
 * process that answers as the first one on port 9111, and waits until that facility's details can
 * be read. After all tests it stops that process. The second facility first points at port 9112
 * and is moved by one test; the tests share this state because setup runs only once.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ea.core.RunningProgram.Response;
import com.galrivio.ea.core.constants.FacilityConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The picker look-ups and /offlineStatus, with one running stand-in facility ("h11-lookup", port 9111)
 * and one configured facility ("h11-far") whose URL first answers nothing, then the stand-in's HTTP
 * port under another host name (answers, but that facility is not connected).
 */
class FacilityLookupsTest {

    private static final String LOOKUP = "h11-lookup";

    /**
     * Started once for the class and stopped in stop; static because the BeforeAll and AfterAll
     * methods are static.
     */
    private static Process standIn;

    /**
     * Id of the second facility, kept for the test that rewrites its URL.
     */
    private static long far;

    private final String admin = RunningProgram.admin();

    @BeforeAll
    static void connectOneFacility() {
        RunningProgram.emptyFacilities();
        String admin = RunningProgram.admin();
        FacilityJobsTest.add(admin, "Lookup Hall", LOOKUP, "http://localhost:9111");
        far = FacilityJobsTest.add(admin, "Far Hall", "h11-far", "http://localhost:9112");
        standIn = RunningProgram.startFacility(LOOKUP, "Lookup Hall", 9111, "stubs/facility/facility-2.json");
        // Waits up to 90 for the details endpoint to answer 200, which the later look-ups depend
        // on.
        assertThat(RunningProgram.waitFor(90, () -> RunningProgram.call("GET",
                "/api/v1/facility/" + LOOKUP + "/details?locale=en_US", admin, null).status == 200)).isTrue();
    }

    @AfterAll
    static void stop() {
        RunningProgram.stopFacility(standIn);
    }

    private JsonNode get(String path) {
        // Appends the locale with & when the path already has a query and with ? otherwise, and
        // fails on any status but 200.
        Response response = RunningProgram.call("GET", path + (path.contains("?") ? "&" : "?") + "locale=en_US", admin, null);
        assertThat(response.status).as(path + ": " + response).isEqualTo(200);
        return response.json();
    }

    @Test
    void pickerLookups() {
        assertThat(get("/api/v1/facility/list").get("identities").findValuesAsText("value")).contains("Lookup Hall", "Far Hall");
        assertThat(get("/api/v1/product/list").findValuesAsText("productUrl")).contains("http://localhost:9111");
        assertThat(get("/api/v1/productType").toString()).contains("\"" + FacilityConstants.SICK_PACKAGE_ANALYTICS + "\"");

        // the summary table fills the set of licensed facilities, once the poll has the facility's summary
        assertThat(RunningProgram.waitFor(30, () -> get("/api/v1/facilitySummary") != null
                && get("/api/v1/facility/active").get("identities").findValuesAsText("id").equals(List.of(LOOKUP)))).isTrue();
        assertThat(get("/api/v1/group/facility/active").findValuesAsText("id")).contains(LOOKUP);
        assertThat(get("/api/v1/facility/" + LOOKUP + "/details").get("systemIdentities").findValuesAsText("id"))
                .containsExactlyInAnyOrder("Sorter A", "Sorter B");
        // An unknown facility id gets 404 from the details endpoint.
        assertThat(RunningProgram.call("GET", "/api/v1/facility/h11-none/details?locale=en_US", admin, null).status)
                .isEqualTo(404);

        Response conditions = RunningProgram.call("POST", "/api/v1/facilities/commonConditions?locale=en_US", admin,
                Map.of("facilityIdSysGrpList", List.of(Map.of("facilityId", LOOKUP))));
        assertThat(conditions.text()).contains("\"Good Read\"", "\"No Read\"", "\"Multi Read\"");
    }

    @Test
    void offlineStatusTellsUnreachableFromOfflineAndLeavesConnectedOut() {
        // Nothing answers on port 9112, so Far Hall is Unreachable; the connected facility never
        // appears in the report.
        assertThat(status()).containsEntry("Far Hall", "Unreachable").doesNotContainKey("Lookup Hall");

        // Moving Far Hall to the loopback IP on port 9111 reaches an HTTP port that answers, but
        // the facility is not connected there, so its status turns to Offline.
        Map<String, Object> answering = FacilityJobsTest.facility(String.valueOf(far), "Far Hall", "h11-far", "http://127.0.0.1:9111");
        assertThat(RunningProgram.call("PUT", "/api/v1/facility?locale=en_US", admin, answering).status).isEqualTo(200);
        assertThat(status()).containsEntry("Far Hall", "Offline").doesNotContainKey("Lookup Hall");

        // The report is for admins only: a viewer gets 403.
        assertThat(RunningProgram.call("GET", "/api/v1/offlineStatus?locale=en_US", RunningProgram.viewer(), null).status)
                .isEqualTo(403);
    }

    private Map<String, String> status() {
        // Maps product name to status; if two products shared a name, the later one would
        // overwrite the earlier.
        Map<String, String> byName = new HashMap<>();
        get("/api/v1/offlineStatus").forEach(product -> byName.put(product.get("productName").asText(),
                product.get("offlineStatus").asText()));
        return byName;
    }
}
