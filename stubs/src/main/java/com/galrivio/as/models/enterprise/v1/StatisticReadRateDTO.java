// Stands in for the maker's shared models (com.galrivio.as.models): the read counts of one
// statistic over time.
package com.galrivio.as.models.enterprise.v1;

import java.util.List;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticReadRateDTO {

    private StatisticDTO statistic;

    private List<ReadCountDTO> data;

    public StatisticDTO getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticDTO statistic) {
        this.statistic = statistic;
    }

    public List<ReadCountDTO> getData() {
        return data;
    }

    public void setData(List<ReadCountDTO> data) {
        this.data = data;
    }
}
