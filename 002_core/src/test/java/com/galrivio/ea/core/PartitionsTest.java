/*
 * Checks hourly partitioning of one rule engine table: keys built from an instant, the partitions
 * present after start-up, and the dropping of expired ones. One partition 721 hours old, one hour
 * past the 720 kept, is created directly. ApplicationStarter.init is then run again to create
 * current partitions and drop the old one.
 */
package com.galrivio.ea.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import com.galrivio.ap.components.rule_engine.entity.hibernate.IPartitionManagementDao;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;
import com.galrivio.ea.core.service.starter.ApplicationStarter;
import com.galrivio.ea.core.utility.CommonUtils;

import org.junit.jupiter.api.Test;

/** Hourly partitions of the rule engine's tables (PartitionUtils with PartitionManagementDao), kept 720 hours. */
class PartitionsTest {

    private static final String TABLE = "last_message_sent_log";

    @Test
    void partitionsExistForTheCurrentHoursAndExpiredOnesAreDropped() throws Exception {
        // 721 hours back is one hour beyond the retention, so init must drop this partition.
        Integer expired = CommonUtils.generateHourlyPartitionKey(Instant.now().minus(Duration.ofHours(721)));
        RunningProgram.bean(IPartitionManagementDao.class).createPartitionIfNotExists("ruleengine" + RunningProgram.SUFFIX, TABLE,
                expired);
        assertThat(partitions()).contains(expired);

        RunningProgram.bean(ApplicationStarter.class).init();

        Instant now = Instant.now();
        // Both the current hour and the hour 65 minutes ahead must exist, so the next hour's
        // partition is ready before that hour begins.
        assertThat(partitions()).contains(CommonUtils.generateHourlyPartitionKey(now),
                CommonUtils.generateHourlyPartitionKey(now.plus(Duration.ofMinutes(65)))).doesNotContain(expired);
    }

    @Test
    void keysAreYearDayOfYearAndHourInUtcNewestFirst() throws Exception {
        // Key is year, three-digit day of year, two-digit hour: day 5 at hour 07 gives 2026 005
        // 07; the leap year's last day gives 366 and 23; the first day of March after 31 and 28
        // days is day 060, hour 00.
        assertThat(CommonUtils.generateHourlyPartitionKey(Instant.parse("2026-01-05T07:30:00Z"))).isEqualTo(202600507);
        assertThat(CommonUtils.generateHourlyPartitionKey(Instant.parse("2024-12-31T23:59:59Z"))).isEqualTo(202436623);
        assertThat(CommonUtils.generateHourlyPartitionKey(Instant.parse("2025-03-01T00:00:00Z"))).isEqualTo(202506000);

        List<Integer> keys = RunningProgram.bean(IRuleValidator.class).getRequiredPartitionsForTable(TABLE);
        // The comparator b - a sorts descending, newest key first; keys near 2×10^8 differ by far
        // less than the int range.
        assertThat(keys).isSortedAccordingTo((a, b) -> b - a).contains(CommonUtils.generateHourlyPartitionKey(Instant.now()));
    }

    private static List<Integer> partitions() throws Exception {
        return new ArrayList<>(RunningProgram.bean(IRuleValidator.class).getAllPartitionNamesForTable(TABLE));
    }
}
