/*
 * Shared setup for the search tests. facilities() resets the facility table and registers two
 * facilities at local ports 9131 and 9132. standIns() starts a process for each on those ports and
 * blocks until both are connected and listed in the facility summary. signIn() puts a token's user
 * into the security context so service calls run as that user. values() and request() build
 * requests as a client sends them, and newSearch() runs one through the controller's steps before
 * searching.
 */
package com.galrivio.ea.core.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.galrivio.ea.core.RunningProgram;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.mqtt.service.FacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.IFacilitySearchService;
import com.galrivio.ea.core.service.ISearchValidationService;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.token.TokenStore;

/** State the search classes share: the two facilities, their stand-ins, a signed-in user, search requests. */
final class SearchFixture {

    /**
     * Milliseconds in an hour, 3,600,000; values(24, ...) therefore sets startDate 86,400,000 ms
     * before now.
     */
    static final long HOUR = 3600_000L;

    private SearchFixture() {
    }

    /** facility-1 (Hall North) and facility-2 (Hall East), with their stand-ins' URLs, and no search rows. */
    static void facilities() {
        RunningProgram.context();
        RunningProgram.emptyFacilities();
        String[] names = { "Hall North", "Hall East" };
        for (int n = 1; n <= 2; n++) {
            RunningProgram.insertFacility(names[n - 1], "facility-" + n, "Hall " + n, "http://localhost:913" + n);
        }
    }

    /**
     * Starts both stand-ins and waits until both are connected and in the licence set, which the
     * summary fills when the user opens it.
     */
    static List<Process> standIns(String token) {
        List<Process> started = new ArrayList<>(List.of(
                RunningProgram.startFacility("facility-1", "Hall North", 9131, "stubs/facility/facility-1.json"),
                RunningProgram.startFacility("facility-2", "Hall East", 9132, "stubs/facility/facility-2.json")));
        FacilityMqttSummaryDataService summary = RunningProgram.bean(FacilityMqttSummaryDataService.class);
        // The regex needs two rowId entries of facility-1 or facility-2 in the summary JSON; (?s)
        // lets . cross line breaks.
        if (!RunningProgram.waitFor(90, () -> summary.checkIfFacilityIsConnected("facility-1")
                && summary.checkIfFacilityIsConnected("facility-2") && RunningProgram
                        .call("GET", "/api/v1/facilitySummary?locale=en_US", token, null).text().matches(
                                "(?s).*\"rowId\":\"facility-[12]\".*\"rowId\":\"facility-[12]\".*"))) {
            // Setup fails outright if both facilities have not joined within the wait.
            throw new IllegalStateException("The stand-ins did not join");
        }
        return started;
    }

    /** The user of the token, as the resource server sets it for a request. */
    static void signIn(String token) {
        // SecurityContextHolder keeps the context per thread by default, so only service calls on
        // the test thread run as this user, and callers sign in again before each test.
        SecurityContextHolder.getContext().setAuthentication(RunningProgram.bean(TokenStore.class).readAuthentication(token));
    }

    /** Search values as the client sends them: the last hours until a second ago, Berlin time. */
    static Map<String, Object> values(long hours, int pageSize, int pageNumber) {
        Map<String, Object> values = new HashMap<>();
        long now = System.currentTimeMillis();
        values.put("startDate", String.valueOf(now - hours * HOUR));
        // endDate is one second before now, so the range ends in the past.
        values.put("endDate", String.valueOf(now - 1000));
        values.put("timeZone", "Europe/Berlin");
        values.put("pageSize", String.valueOf(pageSize));
        values.put("pageNumber", String.valueOf(pageNumber));
        // Each call draws a fresh requestId, so the stored rows of separate searches never share
        // an id.
        values.put("requestId", UUID.randomUUID().toString());
        return values;
    }

    static EnterpriseSearchDTO request(String type, Map<String, Object> values) {
        SearchQueryDTO query = new SearchQueryDTO();
        query.setType(type);
        query.getValues().putAll(values);
        EnterpriseSearchDTO request = new EnterpriseSearchDTO();
        request.setSearchObj(query);
        // An empty facility list is set explicitly rather than left null.
        request.setFacility(new ArrayList<>());
        return request;
    }

    /** A new search as FacilitySearchController.getSearchData runs it behind its gate. */
    static DataDTO newSearch(EnterpriseSearchDTO request) throws Exception {
        IFacilitySearchService search = RunningProgram.bean(IFacilitySearchService.class);
        SearchQueryDTO query = request.getSearchObj();
        query.getValues().put("unitSystemType", search.getUnitSystemList("en_US"));
        // Rows already stored under this requestId are removed first, so a repeated id starts from
        // an empty store.
        search.deleteSearchData((String) query.getValues().get("requestId"));
        query.getValues().put("sortAttribute", "facilityName");
        query.getValues().put("sortDirection", "asc");
        // Validation runs after unitSystemType and the sort keys are added, so it sees the full
        // value map.
        RunningProgram.bean(ISearchValidationService.class).validateSearchRequest(query, "en_US");
        // Passes 0 as the number of rows already stored, as for a first search; FacilitySearchTest
        // passes the stored count when it pages onward.
        return search.getSearchResponseData(request, Integer.parseInt((String) query.getValues().get("pageNumber")),
                Integer.parseInt((String) query.getValues().get("pageSize")), 0L, "en_US");
    }
}
