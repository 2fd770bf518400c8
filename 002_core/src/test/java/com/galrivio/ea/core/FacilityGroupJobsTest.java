/*
 * Exercises the facility-group REST endpoints as an admin and as a viewer, over two facilities
 * created afresh before each test. Request bodies come from group(), which names each member
 * facility by comparing its id with north. The helpers add, put and names wrap creation, updates
 * and the sorted listing. Each step is checked by its status code and by the listing, so an undo
 * is verified by what names() returns afterwards.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ea.core.RunningProgram.Response;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Facility groups over REST: add, list, view, edit, delete and the three undos, and their rules. */
class FacilityGroupJobsTest {

    private static final String GROUPS = "/api/v1/facilityGroup";

    /**
     * Holds one admin token per test instance for every write; viewer tokens are fetched where a
     * read or a refused write is checked.
     */
    private final String admin = RunningProgram.admin();

    private long north;

    private long east;

    @BeforeEach
    void twoFacilities() {
        // Empties the facility table first, so north and east get new ids in each test and group()
        // can tell them apart by id.
        RunningProgram.emptyFacilities();
        north = FacilityJobsTest.add(admin, "Hall North", "h11-north", "http://localhost:9111");
        east = FacilityJobsTest.add(admin, "Hall East", "h11-east", "http://localhost:9112");
    }

    private Map<String, Object> group(Long id, String name, long... facilities) {
        List<Map<String, String>> members = new ArrayList<>();
        for (long facility : facilities) {
            members.add(Map.of("id", String.valueOf(facility), "value", facility == north ? "Hall North" : "Hall East"));
        }
        // Map.of rejects null values, so a new group's body leaves out the id key entirely instead
        // of sending null; an edit sends the id as a string.
        return id == null ? Map.of("facilityGroupName", name, "facilities", members)
                : Map.of("id", String.valueOf(id), "facilityGroupName", name, "facilities", members);
    }

    /**
     * Expects 201 and returns the group id from the response; otherwise it fails with the whole
     * response in the message.
     */
    private long add(String name, long... facilities) {
        Response added = RunningProgram.call("POST", GROUPS + "?locale=en_US", admin, group(null, name, facilities));
        assertThat(added.status).as(added.toString()).isEqualTo(201);
        return added.json().get("id").asLong();
    }

    private Response put(String path, Object body) {
        return RunningProgram.call("PUT", GROUPS + path + "?locale=en_US", admin, body);
    }

    private List<String> names() {
        // The listing comes back sorted by name, which is why callers use containsExactly with the
        // names in alphabetical order.
        return RunningProgram.call("GET", GROUPS + "?locale=en_US", RunningProgram.viewer(), null).json().get("identities")
                .findValuesAsText("value");
    }

    @Test
    void addListViewEditDeleteAndUndo() {
        long halls = add("Halls", north, east);
        long eastOnly = add("East", east);
        assertThat(RunningProgram.call("POST", GROUPS + "?locale=en_US", RunningProgram.viewer(), group(null, "West", east)).status)
                .isEqualTo(403);
        assertThat(RunningProgram.call("GET", GROUPS + "/all?locale=en_US", RunningProgram.viewer(), null).json()
                .findValuesAsText("rowName")).containsExactlyInAnyOrder("Halls", "East");
        assertThat(names()).containsExactly("East", "Halls");

        // Renames Halls to All Halls with north as its only member, then undoes the edit; the undo
        // restores both the name and the members, so every facility in the view is selected again.
        assertThat(put("", group(halls, "All Halls", north)).status).isEqualTo(200);
        assertThat(names()).containsExactly("All Halls", "East");
        assertThat(put("/" + halls + "/edit/undo", null).status).isEqualTo(200);
        JsonNode view = RunningProgram.call("GET", GROUPS + "/" + halls + "?locale=en_US", admin, null).json();
        assertThat(view.get("groupName").asText()).isEqualTo("Halls");
        view.get("facilityList").forEach(facility -> assertThat(facility.get("isSelected").asBoolean()).isTrue());

        Response deleted = RunningProgram.call("DELETE", GROUPS + "/" + eastOnly + "?locale=en_US", admin, null);
        assertThat(deleted.json().get("delMsg").asText()).isEqualTo("Facility group East has been deleted successfully.");
        assertThat(names()).containsExactly("Halls");
        // Undoing the delete brings East back; undoing the creation of Halls then removes it,
        // leaving only East.
        assertThat(put("/" + eastOnly + "/delete/undo", null).status).isEqualTo(200);
        assertThat(names()).containsExactly("East", "Halls");

        assertThat(put("/" + halls + "/create/undo", null).status).isEqualTo(200);
        assertThat(names()).containsExactly("East");
    }

    @Test
    void duplicatesInvalidCharactersUnchangedEditsAndEmptyUndoAreRefused() {
        long halls = add("Halls", north, east);
        long eastOnly = add("East", east);
        // Before any edit or delete there is nothing to undo, so both kinds of undo answer 404
        // with the message Undo failed.
        for (String undo : new String[] { "edit", "delete" }) {
            Response nothing = put("/" + halls + "/" + undo + "/undo", null);
            assertThat(nothing.status).as(undo).isEqualTo(404);
            assertThat(nothing.json().get("message").asText()).isEqualTo("Undo failed.");
        }

        // Names are compared trimmed and ignoring case, so " halls " clashes with Halls (409),
        // while a slash makes a name invalid (412).
        assertThat(RunningProgram.call("POST", GROUPS + "?locale=en_US", admin, group(null, " halls ", north)).status)
                .as("same name, other case and blanks").isEqualTo(409);
        assertThat(RunningProgram.call("POST", GROUPS + "?locale=en_US", admin, group(null, "North/South", north)).status)
                .isEqualTo(412);
        assertThat(put("", group(eastOnly, "Halls", east)).status).as("renamed to another group's name").isEqualTo(409);
        assertThat(put("", group(eastOnly, "East", east)).status).as("edit that changes nothing").isEqualTo(409);
        // east + 1000 is meant to be an id no facility holds, since the table has only north and
        // east, so the edit answers 404.
        assertThat(put("", group(eastOnly, "East", east, east + 1000)).status).as("a facility that does not exist").isEqualTo(404);
        assertThat(put("/" + halls + "/create/undo", null).status).isEqualTo(200);
        // A second undo of the same creation finds nothing left to undo and answers 404.
        assertThat(put("/" + halls + "/create/undo", null).status).as("create undone already").isEqualTo(404);
    }
}
