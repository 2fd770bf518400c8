package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import com.galrivio.ea.core.utility.CommonUtils;

import org.junit.jupiter.api.Test;

/** The program starts as main starts it, and ApplicationStarter.init runs to its end. */
class ApplicationStartTest {

    @Test
    void startPartitionsTheRuleEngineTablesAndFillsTheNotificationTable() throws SQLException {
        assertThat(RunningProgram.context().isActive()).isTrue();

        String currentHour = "P" + CommonUtils.generateHourlyPartitionKey(Instant.now());
        List<String> partitioned = new ArrayList<>();
        try (Connection connection = RunningProgram.db("ruleengine");
                PreparedStatement query = connection.prepareStatement("SELECT table_name FROM information_schema.partitions"
                        + " WHERE table_schema = ? AND partition_name = ? ORDER BY table_name")) {
            query.setString(1, "ruleengine" + RunningProgram.SUFFIX);
            query.setString(2, currentHour);
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    partitioned.add(rows.getString(1));
                }
            }
        }
        assertThat(partitioned).containsExactly("action_event", "all_severity_action_event", "intermediate_data",
                "last_message_sent_log");

        try (Connection connection = RunningProgram.db("enterprise");
                ResultSet rows = connection.createStatement()
                        .executeQuery("SELECT facility_id, product_url FROM ea_facility_info_for_notification")) {
            assertThat(rows.next()).isTrue();
            assertThat(rows.getString(1)).isEqualTo("seed-1");
            assertThat(rows.getString(2)).isEqualTo("http://localhost:9199");
        }
    }
}
