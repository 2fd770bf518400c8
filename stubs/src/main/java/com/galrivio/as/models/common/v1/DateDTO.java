// Stands in for the maker's shared models (com.galrivio.as.models): a point in time as epoch
// milliseconds (date and utcTime) with its display label.
package com.galrivio.as.models.common.v1;

import java.time.Instant;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class DateDTO {

    /** Epoch milliseconds. */
    private Long date;

    private String label;

    /** Epoch milliseconds (UTC). */
    private long utcTime;

    public DateDTO() {
    }

    public DateDTO(Instant instant, String label) {
        this.date = instant.toEpochMilli();
        this.utcTime = instant.toEpochMilli();
        this.label = label;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        return "DateDTO [date=" + date + ", label=" + label + ", utcTime=" + utcTime + "]";
    }
}
