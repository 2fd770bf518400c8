/*
 * Runs the facility REST endpoints end to end as an admin and as a viewer. It covers creation,
 * listing, viewing, editing, deleting, undo, refusal of bad or duplicate input, a state without
 * cities, and the licence cap. The static helpers facility and add build and post the form body
 * and are reused by the group and look-up tests, so changing their body or their expected status
 * affects those tests too. Every test starts from an emptied facility table.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ea.core.RunningProgram.Response;
import com.galrivio.ea.core.constants.FacilityConstants;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Facilities over REST (add, list, view, edit, delete, undo), their rules and the licence allowance of 2. */
class FacilityJobsTest {

    private final String admin = RunningProgram.admin();

    /** A facility in Germany/Bavaria/Munich, as the add and edit forms send it. */
    static Map<String, Object> facility(String id, String name, String facilityId, String url) {
        // Leaves id null when creating; an edit passes the existing id as a string. Country, state
        // and city all use id 1, and the polling frequency is 3.
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("facilityName", name);
        body.put("facilityId", facilityId);
        body.put("facilityLabel", name);
        body.put("country", Map.of("id", "1", "value", "Germany"));
        body.put("state", Map.of("id", "1", "value", "Bavaria"));
        body.put("city", Map.of("id", "1", "value", "Munich"));
        body.put("isActive", true);
        body.put("url", url);
        body.put("pollingFrequency", 3);
        body.put("productType", FacilityConstants.SICK_PACKAGE_ANALYTICS);
        return body;
    }

    static long add(String token, String name, String facilityId, String url) {
        // Posts with the given token, insists on 201, and returns the numeric id from the
        // response.
        Response added = RunningProgram.call("POST", "/api/v1/facility?locale=en_US", token, facility(null, name, facilityId, url));
        assertThat(added.status).as(added.toString()).isEqualTo(201);
        return added.json().get("id").asLong();
    }

    private static String name(long id) {
        // Fetches a fresh admin token on each call, because the method is static and cannot use
        // the instance field.
        return RunningProgram.call("GET", "/api/v1/facility/" + id + "?locale=en_US", RunningProgram.admin(), null).json()
                .get("facilityName").asText();
    }

    @BeforeEach
    void empty() {
        RunningProgram.emptyFacilities();
    }

    @Test
    void addListViewEditDeleteAndUndo() {
        long north = add(admin, "Hall North", "h11-north", "http://localhost:9111"); // the first one, on an empty table
        long east = add(admin, "Hall East", "h11-east", "http://localhost:9112");
        // A viewer may list and view facilities, but creating one is forbidden (403).
        assertThat(RunningProgram.call("POST", "/api/v1/facility?locale=en_US", RunningProgram.viewer(),
                facility(null, "Hall West", "h11-west", "http://localhost:9113")).status).isEqualTo(403);

        JsonNode list = RunningProgram.call("GET", "/api/v1/facility/all?locale=en_US", RunningProgram.viewer(), null).json();
        assertThat(list.get("rowCount").asInt()).isEqualTo(2);
        assertThat(list.findValuesAsText("rowName")).containsExactlyInAnyOrder("Hall North", "Hall East");
        JsonNode view = RunningProgram.call("GET", "/api/v1/facility/" + north + "?locale=en_US", admin, null).json();
        assertThat(view.get("facilityId").asText()).isEqualTo("h11-north");
        assertThat(view.get("url").asText()).isEqualTo("http://localhost:9111");

        // Changes only the name and keeps the facility id and URL, so the edit is refused neither
        // as unchanged nor as a duplicate.
        Response edited = RunningProgram.call("PUT", "/api/v1/facility?locale=en_US", admin,
                facility(String.valueOf(north), "Hall North A", "h11-north", "http://localhost:9111"));
        assertThat(edited.status).as(edited.toString()).isEqualTo(200);
        assertThat(name(north)).isEqualTo("Hall North A");
        // Undoing the edit restores the previous name.
        assertThat(RunningProgram.call("PUT", "/api/v1/facility/" + north + "/edit/undo?locale=en_US", admin, null).status)
                .isEqualTo(200);
        assertThat(name(north)).isEqualTo("Hall North");

        // Deleting uses /facility/delete/{id}, unlike the /facility/{id} pattern of the view, and
        // the response carries a confirmation that names the facility; the undo of the delete then
        // brings it back into the listing.
        Response deleted = RunningProgram.call("DELETE", "/api/v1/facility/delete/" + east + "?locale=en_US", admin, null);
        assertThat(deleted.json().get("delMsg").asText()).isEqualTo("Facility Hall East has been deleted successfully.");
        assertThat(RunningProgram.call("PUT", "/api/v1/facility/" + east + "/delete/undo?locale=en_US", admin, null).status)
                .isEqualTo(200);
        assertThat(RunningProgram.call("GET", "/api/v1/facility/all?locale=en_US", admin, null).json()
                .findValuesAsText("rowName")).containsExactlyInAnyOrder("Hall North", "Hall East");
    }

    @Test
    void duplicatesInvalidCharactersUnchangedEditsAndEmptyUndoAreRefused() {
        long north = add(admin, "Hall North", "h11-north", "http://localhost:9111");
        String path = "/api/v1/facility?locale=en_US";
        // A facility id already in use answers 409 with its own message.
        Response sameId = RunningProgram.call("POST", path, admin, facility(null, "Hall X", "h11-north", "http://localhost:9118"));
        assertThat(sameId.status).as("same facility id").isEqualTo(409);
        assertThat(sameId.json().get("message").asText()).isEqualTo("A facility with this id already exists.");
        // URLs are compared without scheme and case, so the same host and port written with https
        // and in capitals clashes with the stored http URL.
        assertThat(RunningProgram.call("POST", path, admin, facility(null, "Hall X", "h11-x", "https://LOCALHOST:9111")).status)
                .as("same URL, other scheme and case").isEqualTo(409);
        // Angle brackets or an ampersand in the name, and a slash in the facility id, are refused
        // with 412 on add and on edit alike.
        assertThat(RunningProgram.call("POST", path, admin, facility(null, "Hall <X>", "h11-x", "http://localhost:9118")).status)
                .isEqualTo(412);
        assertThat(RunningProgram.call("PUT", path, admin, facility(String.valueOf(north), "Hall & North", "h11-north",
                "http://localhost:9111")).status).isEqualTo(412);
        assertThat(RunningProgram.call("PUT", path, admin, facility(String.valueOf(north), "Hall North", "h11/north",
                "http://localhost:9111")).status).as("facility id screened on edit too").isEqualTo(412);
        // Sending back the stored values unchanged counts as a conflict (409).
        assertThat(RunningProgram.call("PUT", path, admin, facility(String.valueOf(north), "Hall North", "h11-north",
                "http://localhost:9111")).status).as("edit that changes nothing").isEqualTo(409);
        // Nothing has been edited or deleted for north, so both undos find nothing and answer 404.
        for (String undo : new String[] { "edit", "delete" }) {
            Response nothing = RunningProgram.call("PUT", "/api/v1/facility/" + north + "/" + undo + "/undo?locale=en_US", admin, null);
            assertThat(nothing.status).isEqualTo(404);
            assertThat(nothing.json().get("message").asText()).isEqualTo("Undo failed.");
        }
    }

    @Test
    void aFacilityInAStateWithoutCitiesIsAddedAndEdited() {
        // a state without cities in a country whose other states have cities; the form sends an empty city
        RunningProgram.sql("geolocation", "INSERT INTO state (id, country_id, state_name) VALUES (99, 1, 'Saarland')");
        // State 99, inserted just before, belongs to country 1 and has no cities, and the body
        // sends an empty city id and value; both the add (201) and the rename (200) must accept
        // that.
        try {
            Map<String, Object> body = facility(null, "Hall Saar", "h11-saar", "http://localhost:9114");
            body.put("state", Map.of("id", "99", "value", "Saarland"));
            body.put("city", Map.of("id", "", "value", ""));
            Response added = RunningProgram.call("POST", "/api/v1/facility?locale=en_US", admin, body);
            assertThat(added.status).as(added.toString()).isEqualTo(201);
            // Reuses the same body with the returned id, so the edit differs from the stored
            // facility only in its name.
            body.put("id", added.json().get("id").asText());
            body.put("facilityName", "Hall Saar A");
            assertThat(RunningProgram.call("PUT", "/api/v1/facility?locale=en_US", admin, body).status).isEqualTo(200);
        } finally {
            // Runs even after a failed assertion, removing the facility by its facility id and the
            // inserted state, so later tests see neither.
            RunningProgram.sql("enterprise", "DELETE FROM ea_facility WHERE facility_id = 'h11-saar'");
            RunningProgram.sql("geolocation", "DELETE FROM state WHERE id = 99");
        }
    }

    @Test
    void theRefusingLicenceAllowsTwoFacilitiesAndThenNothing() {
        String permission = "/api/v1/license/permission?locale=en_US";
        // With no facilities only canAddFacility is true; every other flag in the permission
        // answer is false.
        JsonNode none = RunningProgram.call("GET", permission, admin, null).json();
        assertThat(none.get("canAddFacility").asBoolean()).isTrue();
        none.fields().forEachRemaining(flag -> assertThat(flag.getValue().asBoolean() == flag.getKey().equals("canAddFacility"))
                .as(flag.getKey()).isTrue());
        add(admin, "Hall North", "h11-north", "http://localhost:9111");
        assertThat(RunningProgram.call("GET", permission, admin, null).json().get("canAddFacility").asBoolean()).isTrue();

        // After the second facility every flag is false, also as seen by a viewer, and a third add
        // is refused with 412.
        add(admin, "Hall East", "h11-east", "http://localhost:9112");
        JsonNode two = RunningProgram.call("GET", permission, RunningProgram.viewer(), null).json();
        two.fields().forEachRemaining(flag -> assertThat(flag.getValue().asBoolean()).as(flag.getKey()).isFalse());
        assertThat(RunningProgram.call("POST", "/api/v1/facility?locale=en_US", admin,
                facility(null, "Hall West", "h11-west", "http://localhost:9113")).status).isEqualTo(412);

        // A third row written straight into the table, bypassing the REST checks, still leaves the
        // listing at two rows, with Hall East before Hall North in name order.
        RunningProgram.insertFacility("Hall West", "h11-west", "Hall West", "http://localhost:9113");
        JsonNode list = RunningProgram.call("GET", "/api/v1/facility/all?locale=en_US", admin, null).json();
        assertThat(list.get("rowCount").asInt()).isEqualTo(2);
        assertThat(list.findValuesAsText("rowName")).isEqualTo(List.of("Hall East", "Hall North"));
    }
}
