/*
 * Holds one named chart series as a mutable bean: its points and the facility time and time zone
 * they were labelled in, all null until set.
 */
package com.galrivio.ea.core.service.objects;

import com.galrivio.as.models.common.v1.DateDTO;

import java.util.List;

/**
 * One series of a chart: its points in list order, and the facility's time and time zone the
 * points were labelled in.
 */
public class ChartSeriesDataObject {

    private String name;
    /**
     * The list is stored and returned as given, not copied, so later changes the caller makes to
     * it show up here.
     */
    private List<ChartCoordinatesObject> data;
    private DateDTO facilityTime;
    /**
     * A plain String; nothing here checks that it names a valid zone.
     */
    private String timeZone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChartCoordinatesObject> getData() {
        return data;
    }

    public void setData(List<ChartCoordinatesObject> data) {
        this.data = data;
    }

    public DateDTO getFacilityTime() {
        return facilityTime;
    }

    public void setFacilityTime(DateDTO facilityTime) {
        this.facilityTime = facilityTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // Prints every point through its own toString, so a long series gives a long line.
        return "ChartSeriesDataObject [name=" + name + ", data=" + data + ", facilityTime=" + facilityTime
                + ", timeZone=" + timeZone + "]";
    }
}
