/*
 * Drives the saved-search-query endpoints over HTTP with an admin token and a viewer token. Each
 * test starts from empty query tables, creates queries as admin, and checks what each user may
 * list, read, edit and delete, and which names and bodies are refused. query() builds the JSON
 * body as text, names() lists the names a token sees, and id() looks a query up in the admin's
 * listing, so id() only finds queries the admin can see.
 */
package com.galrivio.ea.core.search;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.ea.core.RunningProgram;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Saved search queries over REST (EnterpriseSavedSearchQueryController), as a signed-in user keeps them. */
class SavedSearchQueryTest {

    private static final String PATH = "/api/v1/facility/search/saved-query";

    private static String admin;

    private static String viewer;

    @BeforeAll
    static void users() {
        admin = RunningProgram.admin();
        viewer = RunningProgram.viewer();
    }

    @BeforeEach
    void noSavedQueries() {
        // Both tables are emptied before every test, so each name list asserted below holds
        // exactly what that test created.
        RunningProgram.sql("enterprise", "DELETE FROM enterprise_saved_search_query", "DELETE FROM enterprise_search_query");
    }

    @Test
    void savedQueriesAreCreatedEditedListedAndDeleted() {
        assertThat(RunningProgram.call("POST", PATH, admin, query("Barcodes 4006", true)).status).isEqualTo(200);
        assertThat(RunningProgram.call("POST", PATH, admin, query("No reads", false)).status).isEqualTo(200);
        // A viewer may not create queries; the refusal is 403, not a validation error.
        assertThat(RunningProgram.call("POST", PATH, viewer, query("Viewer's", false)).status).isEqualTo(403);
        assertThat(names(admin)).containsExactlyInAnyOrder("Barcodes 4006", "No reads");
        // The viewer sees only the admin's non-private query, so listing filters private queries
        // by owner.
        assertThat(names(viewer)).containsExactly("No reads");

        String id = id("Barcodes 4006");
        // Reading another user's private query by id gives 400, not 403.
        assertThat(RunningProgram.call("GET", PATH + "/" + id, viewer, null).status).as("another user's private query").isEqualTo(400);
        JsonNode added = RunningProgram.call("GET", PATH + "/" + id, admin, null).json();
        // The edit renames the query and makes it public, which is why the viewer can read it on
        // the next line.
        assertThat(RunningProgram.call("PUT", PATH + "/" + id, admin, query("Barcodes 4006 shared", false)).status).isEqualTo(200);
        JsonNode edited = RunningProgram.call("GET", PATH + "/" + id, viewer, null).json();
        assertThat(edited.path("name").asText()).isEqualTo("Barcodes 4006 shared");
        assertThat(edited.path("isPrivate").asBoolean()).isFalse();
        // The edit keeps the original dateAdded instead of stamping a new one.
        assertThat(edited.path("dateAdded").path("date").asLong()).isEqualTo(added.path("dateAdded").path("date").asLong());
        assertThat(edited.path("enterpriseSearchDTO").path("searchObj").path("values").path("barcodeSearchPattern").asText()).isEqualTo("4006*");
        assertThat(names(viewer)).containsExactlyInAnyOrder("Barcodes 4006 shared", "No reads");

        assertThat(RunningProgram.call("DELETE", PATH + "/" + id, admin, null).status).isEqualTo(200);
        assertThat(RunningProgram.call("GET", PATH + "/" + id, admin, null).status).isEqualTo(400);
        // A second delete of the same id does not succeed silently; it returns the message
        // SEARCH_QUERY_DELETE_FAILED.
        assertThat(RunningProgram.call("DELETE", PATH + "/" + id, admin, null).json().path("message").asText())
                .isEqualTo("SEARCH_QUERY_DELETE_FAILED");
        assertThat(names(admin)).containsExactly("No reads");
    }

    @Test
    void namesAndTheQueryAreChecked() {
        // Names may be at most 64 characters: 64 is accepted below and 65 is refused in the loop.
        String longest = "n".repeat(64);
        // Empty names, names with leading or trailing spaces, and names containing '/' or '=' are
        // each refused with 400.
        for (String refused : List.of("", "n".repeat(65), " leading", "trailing ", "a/b", "a=b")) {
            assertThat(RunningProgram.call("POST", PATH, admin, query(refused, true)).status).as("'" + refused + "'").isEqualTo(400);
        }
        // A body without enterpriseSearchDTO is refused even with a valid name.
        assertThat(RunningProgram.call("POST", PATH, admin, "{\"name\":\"No query\",\"userName\":\"admin\",\"isPrivate\":true}").status)
                .isEqualTo(400);
        assertThat(RunningProgram.call("POST", PATH, admin, query(longest, true)).status).isEqualTo(200);
        // An edit is checked by the same name rules as a create: a leading space is refused here
        // too.
        assertThat(RunningProgram.call("PUT", PATH + "/" + id(longest), admin, query(" " + longest, true)).status).isEqualTo(400);
        // Refused names are never stored.
        assertThat(names(admin)).contains(longest).doesNotContain("", "a/b");
    }

    private static String query(String name, boolean isPrivate) {
        // The name is spliced into the JSON unescaped, so callers pass names without quotes or
        // backslashes. userName is always admin whatever token sends the body, and the query is
        // always a byBarcode search for 4006* on facility-1.
        return "{\"name\":\"" + name + "\",\"userName\":\"admin\",\"isPrivate\":" + isPrivate + ",\"enterpriseSearchDTO\":"
                + "{\"searchObj\":{\"type\":\"byBarcode\",\"values\":{\"barcodeSearchPattern\":\"4006*\"}},\"facility\":[\"facility-1\"]}}";
    }

    private static List<String> names(String token) {
        List<String> names = new ArrayList<>();
        RunningProgram.call("GET", PATH + "?locale=en_US", token, null).json().forEach(query -> names.add(query.path("name").asText()));
        return names;
    }

    private static String id(String name) {
        for (JsonNode query : RunningProgram.call("GET", PATH, admin, null).json()) {
            if (query.path("name").asText().equals(name)) {
                return query.path("id").asText();
            }
        }
        // Fails the test when no query of that name is listed.
        throw new IllegalStateException("No saved query " + name);
    }
}
