/*
 * Writes search rows straight into both ea_search_data tables (the in-memory H2 one and the
 * MariaDB one), dated some minutes in the past. It then runs the clean-up scheduler or a logout
 * request and reads back the request ids that remain. Each test repeats for both cache settings:
 * store() switches the search's store and empties both tables, row() writes one row, and
 * requests() lists what is left. Over-max rows always go to MariaDB, so they show how the over-max
 * clean-up and logout treat them apart from plain rows.
 */
package com.galrivio.ea.core.search;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import com.galrivio.ea.core.RunningProgram;
import com.galrivio.ea.core.service.IFacilitySearchService;
import com.galrivio.ea.core.service.ReclaimSearchDataTableMemoryScheduler;
import com.galrivio.ea.core.service.SearchDataCleanUpScheduler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Search-data housekeeping in the store the search uses (H2 cache or MariaDB): the clean-up scheduler
 * (cleanup.searchdata.time=10 minutes, over-max rows 1440 minutes), the memory reclaim, and the clean-up
 * of the user's rows when the user logs out (admin is user 1, viewer user 2).
 */
class SearchHousekeepingTest {

    private static IFacilitySearchService search;

    @BeforeAll
    static void noSearchRows() {
        RunningProgram.context();
        RunningProgram.emptyFacilities();
        search = RunningProgram.bean(IFacilitySearchService.class);
    }

    @AfterAll
    static void cacheAsConfigured() {
        // The test loops end with the cache disabled, so it is switched back on for the other test
        // classes.
        search.enableCache();
    }

    @Test
    void schedulersRemoveRowsOlderThanTheConfiguredMinutesAndReclaimTheTable() throws SQLException {
        for (boolean cache : new boolean[] { true, false }) {
            store(cache);
            // 11 and 9 minutes lie either side of the 10-minute limit, so exactly one of the two
            // plain rows should go.
            row(cache, 2, 11, false, "eleven-minutes");
            row(cache, 2, 9, false, "nine-minutes");
            // Over-max rows are written to MariaDB whatever the cache setting.
            row(false, 2, 11, true, "over-max-eleven-minutes");
            // 1441 and 11 minutes lie either side of the 1440-minute over-max limit.
            row(false, 2, 1441, true, "over-max-a-day");
            RunningProgram.bean(SearchDataCleanUpScheduler.class).cleanSearchData();
            assertThat(requests(cache)).as("cache " + cache).contains("nine-minutes").doesNotContain("eleven-minutes");
            // The plain clean-up leaves over-max rows alone, even the 11-minute one past its
            // 10-minute limit.
            assertThat(requests(false)).contains("over-max-eleven-minutes", "over-max-a-day");
            RunningProgram.bean(SearchDataCleanUpScheduler.class).cleanOverMaxSearchData();
            assertThat(requests(false)).contains("over-max-eleven-minutes").doesNotContain("over-max-a-day");
        }
        // The reclaim is only run, not checked; the test fails only if it throws.
        RunningProgram.bean(ReclaimSearchDataTableMemoryScheduler.class).reclaimSearchDataTableMemory();
    }

    @Test
    void loggingOutRemovesTheUsersSearchRows() throws SQLException {
        for (boolean cache : new boolean[] { true, false }) {
            store(cache);
            // User 1 is admin; the rows are one minute old, so no age limit removes them.
            row(cache, 1, 1, false, "admin");
            row(false, 1, 1, true, "admin-over-max");
            row(cache, 2, 1, false, "viewer");
            // Logging out with the admin token should remove user 1's plain rows in the active
            // store but keep the admin's over-max row.
            assertThat(RunningProgram.call("POST", "/api/v1/user/logout", RunningProgram.admin(), null).status).isEqualTo(200);
            assertThat(requests(cache)).as("cache " + cache).contains("viewer").doesNotContain("admin");
            assertThat(requests(false)).contains("admin-over-max");
        }
    }

    /** The search uses H2 (cache) or MariaDB; both start empty. Over-max rows always live in MariaDB. */
    private static void store(boolean cache) throws SQLException {
        if (cache) {
            search.enableCache();
        } else {
            search.disableCache();
        }
        // Both stores are emptied in either mode, so rows left from the other mode cannot show up
        // in requests().
        for (boolean h2 : new boolean[] { true, false }) {
            try (Connection connection = connection(h2)) {
                connection.createStatement().execute("DELETE FROM ea_search_data");
            }
        }
    }

    private static void row(boolean h2, long userId, int minutesAgo, boolean overMax, String requestId) throws SQLException {
        try (Connection connection = connection(h2); PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO ea_search_data (object_id, user_id, facility_name, system_name, system_group, package_id, package_index,"
                        + " package_scan_time, length, width, height, gap, vcc, host_messages, package_url, deployment_id, facility_id,"
                        + " total_count, request_id, created_by, created_on, date_label, overmax_data)"
                        + " VALUES (?, ?, 'Hall North', 'Tunnel 1', '-', 1, 1, '0', 1, 1, 1, 1, '-', '-', '-', 'facility-1', 1, '1', ?, 'test', ?, '-', ?)")) {
            UUID id = UUID.randomUUID();
            // object_id takes the UUID's 16 bytes: the most significant long, then the least
            // significant, big-endian as ByteBuffer writes by default.
            insert.setBytes(1, ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array());
            insert.setLong(2, userId);
            insert.setString(3, requestId);
            // The L suffix makes the product long; for 11 minutes the row is dated 660,000 ms
            // before now.
            insert.setTimestamp(4, new Timestamp(System.currentTimeMillis() - minutesAgo * 60_000L));
            // Only over-max rows carry overmax_data JSON; plain rows have it null.
            insert.setString(5, overMax ? "{\"errorCode\":\"47\"}" : null);
            insert.executeUpdate();
        }
    }

    private static List<String> requests(boolean h2) throws SQLException {
        List<String> requests = new ArrayList<>();
        try (Connection connection = connection(h2);
                ResultSet rows = connection.createStatement().executeQuery("SELECT request_id FROM ea_search_data")) {
            while (rows.next()) {
                requests.add(rows.getString(1));
            }
        }
        return requests;
    }

    private static Connection connection(boolean h2) throws SQLException {
        // Either connection is closed by the caller's try-with-resources.
        return h2 ? RunningProgram.context().getBean("enterpriseAppInMemoryDataSource", DataSource.class).getConnection()
                : RunningProgram.db("enterprise");
    }
}
