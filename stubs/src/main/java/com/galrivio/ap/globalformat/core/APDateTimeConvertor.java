// Stands in for the maker's global format library (com.galrivio.ap.globalformat): Instant to
// LocalDateTime, read in UTC (so toInstant(ZoneOffset.UTC) gives the same instant back).
package com.galrivio.ap.globalformat.core;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

public final class APDateTimeConvertor {

    private APDateTimeConvertor() {
    }

    public static LocalDateTime convertToLocalDateTime(Instant instant) {
        return instant == null ? null : LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
    }
}
