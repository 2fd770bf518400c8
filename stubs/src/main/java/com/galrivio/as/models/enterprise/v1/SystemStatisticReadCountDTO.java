// Stands in for the maker's shared models (com.galrivio.as.models): the read counts of
// one system, per statistic.
package com.galrivio.as.models.enterprise.v1;

import java.util.List;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class SystemStatisticReadCountDTO {

    private List<StatisticReadRateDTO> statCounts;

    public List<StatisticReadRateDTO> getStatCounts() {
        return statCounts;
    }

    public void setStatCounts(List<StatisticReadRateDTO> statCounts) {
        this.statCounts = statCounts;
    }
}
