/*
 * Holds one data kind of a tree-view node as three strings and a list of StatisticsDTO, all filled
 * through setters and null until set.
 */
package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * One kind of data of a tree-view node (e.g. "Operational"): its status, an error message if any,
 * and its statistics.
 */
public class Data {

    private String dataType;
    private String status;
    private String errorMessage;
    /**
     * Stored as given, not copied. A null list means no statistics were set, and readers must
     * handle it as well as an empty list.
     */
    private List<StatisticsDTO> statistics;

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

    public List<StatisticsDTO> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<StatisticsDTO> statistics) {
        this.statistics = statistics;
    }

    @Override
    public String toString() {
        // Prints each statistic through StatisticsDTO.toString, by way of the list's own toString.
        return "Data [dataType=" + dataType + ", status=" + status + ", errorMessage=" + errorMessage
                + ", statistics=" + statistics + "]";
    }
}
