// Stands in for the maker's shared models (com.galrivio.as.models): a facility's
// system events.
package com.galrivio.as.models.enterprise.v1;

import java.util.List;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityAggregatedSystemEventDTO {

    private List<AggregatedSystemEventDTO> systemEventDTO;

    public List<AggregatedSystemEventDTO> getSystemEventDTO() {
        return systemEventDTO;
    }

    public void setSystemEventDTO(List<AggregatedSystemEventDTO> systemEventDTO) {
        this.systemEventDTO = systemEventDTO;
    }
}
