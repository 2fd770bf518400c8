// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): a report
// cell holding a scan time, shown as a date and time at the facility's UTC offset.
package com.galrivio.ap.services.reportgenerator.builder;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class PackageScanTime {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ZoneOffset zoneOffset;

    private final long epochMillis;

    /** A null offset means UTC. */
    public PackageScanTime(ZoneOffset zoneOffset, long epochMillis) {
        this.zoneOffset = zoneOffset == null ? ZoneOffset.UTC : zoneOffset;
        this.epochMillis = epochMillis;
    }

    /** The wall-clock time at the offset. */
    public LocalDateTime toLocalDateTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zoneOffset);
    }

    /** e.g. "2024-05-02 14:03:11 UTC+02:00". */
    @Override
    public String toString() {
        String offset = zoneOffset.getTotalSeconds() == 0 ? "UTC" : "UTC" + zoneOffset.getId();
        return FORMAT.format(toLocalDateTime()) + " " + offset;
    }
}
