// Stands in for the maker's shared models (com.galrivio.as.models): a facility's read
// counts (daily or hourly) per system, with its time zone and current time.
package com.galrivio.as.models.enterprise.v1;

import java.util.List;

import com.galrivio.as.models.common.v1.DateDTO;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityStatisticReadCountDTO {

    private String id;

    private String timeZoneID;

    private DateDTO facilityTime;

    private List<SystemStatisticReadCountDTO> systemReadCounts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public DateDTO getFacilityTime() {
        return facilityTime;
    }

    public void setFacilityTime(DateDTO facilityTime) {
        this.facilityTime = facilityTime;
    }

    public List<SystemStatisticReadCountDTO> getSystemReadCounts() {
        return systemReadCounts;
    }

    public void setSystemReadCounts(List<SystemStatisticReadCountDTO> systemReadCounts) {
        this.systemReadCounts = systemReadCounts;
    }
}
