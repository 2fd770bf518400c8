/*
 * Mutable bean that adds two fields to ChartConfigDTO; the facilities setter stores the list
 * reference it is given.
 */
package com.galrivio.ea.core.controller.dto.chart;

import java.util.List;

/**
 * The chart settings of ChartConfigDTO, plus a hint text and the facilities the chart offers.
 */
public class EnterpriseChartConfigDTO extends ChartConfigDTO {

    private String hint;
    private List<String> facilities;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<String> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<String> facilities) {
        this.facilities = facilities;
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here, not those of ChartConfigDTO.
        return "EnterpriseChartConfigDTO [hint=" + hint + ", facilities=" + facilities + "]";
    }
}
