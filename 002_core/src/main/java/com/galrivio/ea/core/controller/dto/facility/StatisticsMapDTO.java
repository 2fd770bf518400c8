/*
 * Pairs a dataType string with a list of EnterpriseDataConversionDTO entries. Its natural ordering
 * sorts instances by dataType.
 */
package com.galrivio.ea.core.controller.dto.facility;

import java.util.List;

public class StatisticsMapDTO implements Comparable<StatisticsMapDTO> {
    String dataType;
    List<EnterpriseDataConversionDTO> data;
    public String getDataType() {
        return dataType;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    public List<EnterpriseDataConversionDTO> getData() {
        return data;
    }
    public void setData(List<EnterpriseDataConversionDTO> data) {
        this.data = data;
    }
    /**
     * Uses String's lexicographic order, so "alpha" sorts before "beta". A null dataType on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(StatisticsMapDTO dataConversion) {
        return dataType.compareTo(dataConversion.dataType);
    }
}
