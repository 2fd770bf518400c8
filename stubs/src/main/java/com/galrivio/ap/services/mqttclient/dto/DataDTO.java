// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): one data type of a
// status-tree node (e.g. "Operational"), with its status and statistics.
package com.galrivio.ap.services.mqttclient.dto;

import java.util.List;

public class DataDTO {

    private String dataType;
    private String status;
    private String errorMessage;
    private List<CustomStatDTO> statistics;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<CustomStatDTO> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<CustomStatDTO> statistics) {
        this.statistics = statistics;
    }
}
