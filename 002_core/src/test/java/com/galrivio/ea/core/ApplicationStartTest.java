/*
 * Checks that the started program is up, has created the current hour's partition in four
 * rule-engine tables, and has written a seeded facility row into the notification table.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Instant;

import com.galrivio.ea.core.utility.CommonUtils;

import org.junit.jupiter.api.Test;

/** The program starts as main starts it, and ApplicationStarter.init runs to its end. */
class ApplicationStartTest {

    @Test
    void startPartitionsTheRuleEngineTablesAndFillsTheNotificationTable() {
        assertThat(RunningProgram.context().isActive()).isTrue();

        // Partitions are named "P" plus the hourly key of the current instant, so the test finds
        // only the partition for the hour in which it runs.
        String currentHour = "P" + CommonUtils.generateHourlyPartitionKey(Instant.now());
        assertThat(RunningProgram.column("ruleengine", "SELECT table_name FROM information_schema.partitions"
                + " WHERE table_schema = ? AND partition_name = ? ORDER BY table_name", "ruleengine" + RunningProgram.SUFFIX,
                currentHour)).containsExactly("action_event", "all_severity_action_event", "intermediate_data",
                        "last_message_sent_log");

        assertThat(RunningProgram.column("enterprise", "SELECT CONCAT(facility_id, ' ', product_url)"
                + " FROM ea_facility_info_for_notification")).first().isEqualTo("seed-1 http://localhost:9199");
    }
}
