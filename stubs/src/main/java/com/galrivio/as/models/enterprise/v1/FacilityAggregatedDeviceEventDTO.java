// Stands in for the maker's shared models (com.galrivio.as.models): a facility's
// device events.
package com.galrivio.as.models.enterprise.v1;

import java.util.List;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityAggregatedDeviceEventDTO {

    private List<AggregatedDeviceEventDTO> deviceEventDTO;

    public List<AggregatedDeviceEventDTO> getDeviceEventDTO() {
        return deviceEventDTO;
    }

    public void setDeviceEventDTO(List<AggregatedDeviceEventDTO> deviceEventDTO) {
        this.deviceEventDTO = deviceEventDTO;
    }
}
