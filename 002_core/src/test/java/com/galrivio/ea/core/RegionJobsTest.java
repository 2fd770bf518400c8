/*
 * Drives the region endpoints of the running program over HTTPS as an admin and as a viewer, and
 * checks each answer's status and content. Each test starts from empty region tables. It adds
 * regions through add, which asserts 201 and returns the new id, and changes them through put. It
 * reads them back through list, which turns the list endpoint into "name[countries]" strings. Undo
 * calls are addressed by region id and kind of change (create, edit, delete), so a change must be
 * made before its undo can succeed.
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

/** Regions over REST with the countries of the geolocation replacement: add, list, view, edit, delete, undos, rules. */
class RegionJobsTest {

    /**
     * Every call appends locale=en_US, so the messages compared below are the English ones.
     */
    private static final String REGIONS = "/api/v1/region";

    /**
     * A country as the endpoints take it: an id string and a name; the checks below compare by
     * name only.
     */
    private static final Map<String, String> GERMANY = Map.of("id", "1", "value", "Germany");

    private static final Map<String, String> FRANCE = Map.of("id", "2", "value", "France");

    private static final Map<String, String> INDIA = Map.of("id", "4", "value", "India");

    private final String admin = RunningProgram.admin();

    @BeforeEach
    void noRegions() {
        // Runs before every test so that list() and the duplicate checks see only the regions that
        // this test adds.
        RunningProgram.sql("enterprise", "DELETE FROM ea_region_countries", "DELETE FROM ea_region");
    }

    @SafeVarargs
    private static Map<String, Object> region(Long id, String name, Map<String, String>... countries) {
        // Without an id the body is a new region for POST; with one it is an edit for PUT, the id
        // sent as a string. Two branches are needed because Map.of rejects null values.
        return id == null ? Map.of("name", name, "countries", List.of(countries))
                : Map.of("id", String.valueOf(id), "name", name, "countries", List.of(countries));
    }

    @SafeVarargs
    private long add(String name, Map<String, String>... countries) {
        Response added = RunningProgram.call("POST", REGIONS + "?locale=en_US", admin, region(null, name, countries));
        // as(added.toString()) puts the status and body into the failure message.
        assertThat(added.status).as(added.toString()).isEqualTo(201);
        return added.json().get("id").asLong();
    }

    private Response put(String path, Object body) {
        return RunningProgram.call("PUT", REGIONS + path + "?locale=en_US", admin, body);
    }

    /** Region name -> its country names, from GET /region/list (after the "All Regions" entry). */
    private List<String> list() {
        // Read as the viewer, so listing needs no admin rights.
        JsonNode regions = RunningProgram.call("GET", REGIONS + "/list?locale=en_US", RunningProgram.viewer(), null).json();
        // The first entry is the built-in "allregions" one; only the presence of four known
        // countries is checked, not its full content.
        assertThat(regions.get(0).get("id").asText()).isEqualTo("allregions");
        assertThat(regions.get(0).get("countries").findValuesAsText("value")).contains("Germany", "France", "India", "Japan");
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < regions.size(); i++) {
            // Example: Europe with France and Germany gives "Europe[France, Germany]", the
            // List.toString of the country names as the answer orders them. The expectations show
            // that order is by name and not the order sent.
            rows.add(regions.get(i).get("value").asText() + regions.get(i).get("countries").findValuesAsText("value"));
        }
        return rows;
    }

    @Test
    void addListViewEditDeleteAndUndo() {
        long europe = add("Europe", GERMANY, FRANCE);
        long asia = add("Asia", INDIA);
        // A viewer may not create a region: 403.
        assertThat(RunningProgram.call("POST", REGIONS + "?locale=en_US", RunningProgram.viewer(), region(null, "West", FRANCE))
                .status).isEqualTo(403);
        JsonNode all = RunningProgram.call("GET", REGIONS + "/all?locale=en_US", RunningProgram.viewer(), null).json();
        // The /all rows come sorted by name, Asia before Europe although Europe was added first,
        // and the message field is JSON null.
        assertThat(all.findValuesAsText("rowName")).containsExactly("Asia", "Europe");
        assertThat(all.get("message").isNull()).isTrue();
        assertThat(list()).containsExactly("Asia[India]", "Europe[France, Germany]");
        JsonNode view = RunningProgram.call("GET", REGIONS + "/" + europe + "?locale=en_US", admin, null).json();
        // The view lists every selectable country, five here, with isSelected true exactly for the
        // region's own countries.
        assertThat(view.get("locationList").size()).isEqualTo(5);
        view.get("locationList").forEach(country -> assertThat(country.get("isSelected").asBoolean())
                .isEqualTo(List.of("Germany", "France").contains(country.get("value").asText())));

        // An edit replaces the name and the whole country list.
        assertThat(put("", region(europe, "West Europe", FRANCE)).status).isEqualTo(200);
        assertThat(list()).containsExactly("Asia[India]", "West Europe[France]");
        // Undoing the edit brings back both the old name and the old countries.
        assertThat(put("/" + europe + "/edit/undo", null).status).isEqualTo(200);
        assertThat(list()).containsExactly("Asia[India]", "Europe[France, Germany]");

        Response deleted = RunningProgram.call("DELETE", REGIONS + "/" + asia + "?locale=en_US", admin, null);
        assertThat(deleted.json().get("delMsg").asText()).isEqualTo("Region Asia has been deleted successfully.");
        // A delete undo works once; the second call finds nothing left to undo and says so in
        // delMsg.
        assertThat(put("/" + asia + "/delete/undo", null).json().get("delMsg").asText()).isEqualTo("Undo was successful.");
        assertThat(put("/" + asia + "/delete/undo", null).json().get("delMsg").asText()).isEqualTo("Undo failed.");
        assertThat(list()).containsExactly("Asia[India]", "Europe[France, Germany]");

        // Undoing the creation removes the region altogether.
        assertThat(put("/" + europe + "/create/undo", null).status).isEqualTo(200);
        assertThat(list()).containsExactly("Asia[India]");
    }

    @Test
    void duplicatesInvalidCharactersUnchangedEditsAndEmptyUndoAreRefused() {
        long europe = add("Europe", GERMANY, FRANCE);
        add("Asia", INDIA);
        // Europe was never edited, so there is no edit to undo: 404.
        assertThat(put("/" + europe + "/edit/undo", null).status).isEqualTo(404);
        assertThat(put("/" + europe + "/create/undo", null).status).isEqualTo(200);
        // The creation was undone already, so a second undo answers 404 with the message "Undo
        // failed.".
        Response twice = put("/" + europe + "/create/undo", null);
        assertThat(twice.status).isEqualTo(404);
        assertThat(twice.json().get("message").asText()).isEqualTo("Undo failed.");

        europe = add("Europe", GERMANY, FRANCE);
        // The surrounding spaces do not make the name new: " Europe " clashes with Europe and gets
        // 409.
        assertThat(RunningProgram.call("POST", REGIONS + "?locale=en_US", admin, region(null, " Europe ", INDIA)).status)
                .isEqualTo(409);
        // "&" is refused in a region name with 412.
        assertThat(RunningProgram.call("POST", REGIONS + "?locale=en_US", admin, region(null, "Europe & Asia", INDIA)).status)
                .isEqualTo(412);
        assertThat(put("", region(europe, "Asia", GERMANY)).status).as("renamed to another region's name").isEqualTo(409);
        // The same name with the same countries in another order counts as no change and is
        // refused with 409.
        assertThat(put("", region(europe, "Europe", FRANCE, GERMANY)).status).as("edit that changes nothing").isEqualTo(409);
    }
}
