// Stands in for the maker's global format library (com.galrivio.ap.globalformat): time-of-day
// formats with their patterns.
package com.galrivio.ap.globalformat.model;

public enum TimeFormatEnum {

    /** e.g. 03:04:05 PM */
    PURE_TIME_12HOUR_INCLUDE_SECONDS("hh:mm:ss a"),
    /** e.g. 15:04:05 */
    PURE_TIME_24HOUR_INCLUDE_SECONDS("HH:mm:ss");

    private final String pattern;

    TimeFormatEnum(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
